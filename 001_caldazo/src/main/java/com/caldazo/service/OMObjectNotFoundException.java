package com.caldazo.service;

/**
 * The root exception class for object not found exceptions.
 * This exception is thrown when an entity is being requested by a key
 * and the entity is not found.
 */
public class OMObjectNotFoundException extends com.caldazo.service.OMException {

    /**
     * No-argument constructor.
     */
    public OMObjectNotFoundException() {
    }

    /**
     * Construct an object not found exception.
     *
     *	@param reason A string describing the reason why the exception
     *	occurred.
     */
    public OMObjectNotFoundException(String reason) {
        // A checked OMException; a null reason becomes an empty message through OMException's
        // constructor.
        super(reason);
    }

}
