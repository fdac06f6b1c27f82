package com.caldazo.persist.uid;

import com.caldazo.persist.PersistenceException;

/**
 * Gives unique primary keys.
 */
public interface KeyGenerator {

    public String generateKey() throws PersistenceException;
}
