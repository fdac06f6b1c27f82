package com.caldazo.persist;

/**
 * Raised when a container already holds a persistent with the same key.
 */
public class DuplicateInstanceException extends PersistenceException {

    public DuplicateInstanceException(String message) {
        super(message);
    }
}
