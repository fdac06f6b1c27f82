package com.caldazo.persist;

/**
 * Raised when a persistent cannot be deleted from its store.
 */
public class ObjectDeletionException extends PersistenceException {

    public ObjectDeletionException(String message) {
        super(message);
    }
}
