package com.caldazo.persist.session;

import com.caldazo.persist.PersistenceException;

/**
 * Raised when a session cannot be opened.
 */
public class SessionException extends PersistenceException {

    public SessionException(String message) {
        super(message);
    }
}
