package com.caldazo.service;

/**
 * The root exception class for unspecified update exceptions.
 *
 */
public class OMUpdateException extends com.caldazo.service.OMException {
    /**
     * No-argument constructor.
     */
    public OMUpdateException() {
    }

    /**
     * Construct a generic update exception.
     *
     * <p>
     *	@param reason A string describing the reason why the exception
     *	occurred.
     * </p>
     */
    public OMUpdateException(String reason) {
        // Parent of OMResyncRequiredException, so catching this also catches resync failures.
        super(reason);
    }

}
