package com.caldazo.service;

/**
 * The root exception class for operation not supported exceptions.
 * This exception is thrown for operations that are not supported.
 *
 */
public class OMUnsupportedOperationException extends com.caldazo.service.OMException {
    /**
     * No-argument constructor.
     */
    public OMUnsupportedOperationException() {
    }

    /**
     * Construct an unsupported operation exception.
     *
     * <p>
     *	@param reason A string describing the reason why the exception
     *	occurred.
     * </p>
     */
    public OMUnsupportedOperationException(String reason) {
        // A checked OMException, not java.lang.UnsupportedOperationException; a null reason
        // becomes an empty message.
        super(reason);
    }
}
