package com.caldazo.service;

/**
 * The root exception class for invalid argument to method
 * exceptions.  This exception is thrown when an illegal argument is
 * passed to a method.
 */
public class OMIllegalArgumentException extends com.caldazo.service.OMException {
    /**
     * No-argument constructor.
     */
    public OMIllegalArgumentException() {
    }

    /**
     * Construct an illegal argument exception.
     *
     * <p>
     *	@param reason A string describing the reason why the exception
     *	occurred.
     * </p>
     */
    public OMIllegalArgumentException(String reason) {
	// A checked OMException, unrelated to java.lang.IllegalArgumentException, so callers must
	// declare or catch it.
	super(reason);
    }
}
