package com.caldazo.persist.spi;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.lock.Lock;
import com.caldazo.persist.lock.LockNotGrantedException;
import com.caldazo.persist.util.Content;

/**
 * Makes the persistents of one descriptor.
 */
public interface PersistentFactory {

    /**
     * Called when the descriptor is registered.
     */
    public void initialise(PersistentDescriptor descriptor) throws PersistenceException;

    /**
     * A persistent for stored data.
     */
    public Persistent restore(String name, Content data) throws PersistenceException;

    /**
     * A new persistent, claimed by the lock.
     */
    public Persistent instantiate(String name, Lock lock, Content data) throws PersistenceException, LockNotGrantedException;
}
