package com.caldazo.jdbc.pool;

/**
 * Raised when no connection can be taken from a pool.
 */
public class PoolException extends Exception {

    public PoolException(String message) {
        super(message);
    }

    public PoolException(Exception cause) {
        super(cause);
    }
}
