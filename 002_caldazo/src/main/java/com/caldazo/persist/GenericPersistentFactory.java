/*
 * Builds persistents for a descriptor: the subclass supplies an empty persistent, and make gives
 * it a name and the descriptor's persisted flag when it is a BasePersistent. restore fills it from
 * stored data without a lock, while instantiate fills it as new data under a lock and can be
 * refused.
 */
package com.caldazo.persist;

import com.caldazo.persist.lock.Lock;
import com.caldazo.persist.lock.LockNotGrantedException;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.spi.PersistentDescriptor;
import com.caldazo.persist.spi.PersistentFactory;
import com.caldazo.persist.util.Content;

/**
 * Makes the persistents of a descriptor from the empty persistent getNewPersistent() gives.
 */
public abstract class GenericPersistentFactory implements PersistentFactory {

    /**
     * True until initialise copies the descriptor's flag.
     */
    protected boolean persisted = true;

    public abstract Persistent getNewPersistent() throws PersistenceException;

    public void initialise(PersistentDescriptor descriptor) throws PersistenceException {
        persisted = descriptor.isPersisted();
    }

    protected Persistent make(String name) throws PersistenceException {
        Persistent persistent = getNewPersistent();
        // Persistents of other classes get no name or flag from here.
        if (persistent instanceof BasePersistent) {
            ((BasePersistent) persistent).setDescription(name, persisted);
        }
        return persistent;
    }

    public Persistent restore(String name, Content data) throws PersistenceException {
        Persistent persistent = make(name);
        persistent.restore(data);
        return persistent;
    }

    public Persistent instantiate(String name, Lock lock, Content data) throws PersistenceException, LockNotGrantedException {
        Persistent persistent = make(name);
        // Throws LockNotGrantedException when the persistent refuses the lock.
        persistent.initialise(lock, data);
        return persistent;
    }
}
