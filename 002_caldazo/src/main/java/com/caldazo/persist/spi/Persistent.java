package com.caldazo.persist.spi;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.container.Container;
import com.caldazo.persist.lock.Lock;
import com.caldazo.persist.lock.LockNotGrantedException;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.util.Content;

/**
 * An object of the object model whose data a peer stores. Its changes are made under a lock and
 * reach the store when the lock is saved.
 */
public interface Persistent {

    /**
     * The persistent name (the name of its descriptor).
     */
    public String getName();

    public Object getPKUID();

    /**
     * Whether the peer stores this persistent.
     */
    public boolean isPersisted();

    public void setContainer(Container container);

    public Container getContainer();

    public void restore(Content data) throws PersistenceException;

    public void initialise(Lock lock, Content data) throws PersistenceException, LockNotGrantedException;

    public void delete(Lock lock) throws PersistenceException, LockNotGrantedException;

    public void modify(Lock lock, Content modifications) throws PersistenceException, LockNotGrantedException;

    public void validate(Lock lock) throws PersistenceException, LockNotGrantedException;

    /**
     * Sends the pending change to the peer.
     */
    public void execute(PersistentPeer peer) throws PersistenceException;

    /**
     * The executed change is committed.
     */
    public void commit() throws PersistenceException;

    /**
     * The pending or executed change is dropped.
     */
    public void abort();

    /**
     * The lock is released: the persistent no longer belongs to it.
     */
    public void unlock(Lock lock);
}
