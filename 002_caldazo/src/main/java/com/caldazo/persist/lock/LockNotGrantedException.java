package com.caldazo.persist.lock;

import com.caldazo.persist.PersistenceException;

/**
 * Raised when a persistent claimed by one lock is asked to change under another.
 */
public class LockNotGrantedException extends PersistenceException {

    public LockNotGrantedException(String message) {
        super(message);
    }
}
