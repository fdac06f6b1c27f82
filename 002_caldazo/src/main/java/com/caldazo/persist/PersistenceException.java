/*
 * Base exception of the persistence framework, built from a message or a cause.
 */
package com.caldazo.persist;

/**
 * Raised by the persistence framework.
 */
public class PersistenceException extends Exception {

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Exception cause) {
        super(cause);
    }
}
