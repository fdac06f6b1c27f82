package com.caldazo.service;

/**
 * Exception for {@code create} operations.
 * Should be thrown by the OM when an attempt is made to add an object
 * whose key is not unique.
 */
public class OMDuplicateKeyException extends com.caldazo.service.OMCreateException {

    /**
     * No-argument constructor.
     */
    public OMDuplicateKeyException() {
    }

    /**
     * Construct a duplicate key exception.
     *
     * <p>
     *	@param reason A string describing the reason why the exception
     *	occurred.
     * </p>
     */
    public OMDuplicateKeyException(String reason) {
        // Being an OMCreateException, this is also caught by general create-failure handlers; a
        // null reason gives an empty message.
        super(reason);
    }

} // OMDuplicateKeyException
