package com.caldazo.service;

/**
 * The root exception class for {@code create} operations.
 */
public class OMCreateException extends com.caldazo.service.OMException {

    /**
     * No-argument constructor.
     */
    public OMCreateException() {
    }

    /**
     * Construct a generic create exception.
     *
     * <p>
     *	@param reason A string describing the reason why the exception
     *	occurred.
     * </p>
     */
    public OMCreateException(String reason) {
        // OMDuplicateKeyException extends this class, so a handler for this type catches every
        // create failure.
        super(reason);
    }

} // OMCreateException
