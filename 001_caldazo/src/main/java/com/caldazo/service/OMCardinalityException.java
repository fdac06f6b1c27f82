package com.caldazo.service;

/**
 * Exception thrown by the OM when a cardinality constraint is violated.
 */
public class OMCardinalityException extends com.caldazo.service.OMException {

    /**
     * No-argument constructor.
     */
    public OMCardinalityException() {
    }

    /**
     * Construct a cardinality exception.
     *
     * <p>
     *	@param reason A string describing the reason why the exception
     *	occurred.
     * </p>
     */
    public OMCardinalityException(String reason) {
        // A null reason becomes an empty message, because OMException replaces null with an empty
        // string.
        super(reason);
    }

} // OMCardinalityException
