package com.caldazo.jdbc.connection;

/**
 * Raised when a pooled connection cannot do what it is asked (commit, rollback, statement).
 */
public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(Exception cause) {
        super(cause);
    }
}
