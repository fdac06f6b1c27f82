package com.caldazo.service;

/**
 * The root exception class for invalid object state exceptions.
 * This exception is thrown when an entity is being modified and the
 * local java instance representing that entity has illegal state.
 *
 */
public class OMIllegalStateException extends com.caldazo.service.OMException {
    /**
     * No-argument constructor.
     */
    public OMIllegalStateException() {
    }

    /**
     * Construct an illegal state exception.
     *
     * <p>
     *	@param reason A string describing the reason why the exception
     *	occurred.
     * </p>
     */
    public OMIllegalStateException(String reason) {
        // Checked, unlike java.lang.IllegalStateException; a null reason becomes an empty message
        // through OMException.
        super(reason);
    }
}
