package com.caldazo.persist;

/**
 * Raised when a persistent cannot be updated in its store.
 */
public class ObjectModifiedException extends PersistenceException {

    public ObjectModifiedException(String message) {
        super(message);
    }
}
