package com.caldazo.persist.peer;

import com.caldazo.persist.PersistenceException;

/**
 * Raised when a peer cannot be built or cannot build a statement.
 */
public class PeerException extends PersistenceException {

    public PeerException(String message) {
        super(message);
    }

    public PeerException(Exception cause) {
        super(cause);
    }
}
