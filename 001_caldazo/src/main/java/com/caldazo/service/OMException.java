package com.caldazo.service;

/**
 * Provides the root exception class for common exception for OM subsystem.
 */
public class OMException extends Exception {

    /**
     * No-argument constructor.
     */
    public OMException() {
    }

    /**
     * Construct an OM exception.
     *
     * <p>
     *	@param reason A string describing the reason why the exception
     *	occurred.
     * </p>
     */
    public OMException(String reason) {
	// Null is replaced by an empty string, so this constructor never leaves the message null.
	super((reason == null) ? "" : reason);
    }

    /**
     * Construct an OM exception from an indirect Java exception.
     * This is used to translate some other kind of Java exception into an
     * OM exception.
     *
     * <p>
     *	@param e The indirect Java exception to be wrapped as an
     *	{@code OMException}.
     * </p>
     */
    public OMException(Exception e) {
	// Only the wrapped exception's message is kept, not the exception itself; a null exception
	// gives an empty message.
	super((e == null) ? "" : e.getMessage());
    }
}
