/*
 * A Session backed by a Server and one Lock made at construction. Every method except getLock is
 * synchronized on the session, so only one thread at a time uses the lock and borrows peers
 * through it. create gives new content a key if needed and has its container instantiate it under
 * the lock. find queries the store through a borrowed peer and lets the container turn the result
 * into persistents, while save and rollback go to the lock.
 */
package com.caldazo.persist.session;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.container.Container;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.lock.Lock;
import com.caldazo.persist.lock.LockFactory;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.server.Server;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.spi.PersistentDescriptor;
import com.caldazo.persist.util.Content;
import com.caldazo.transaction.common.TransactionException;

import java.util.Collection;

/**
 * A session whose operations run one at a time, on one lock made by the lock factory.
 */
public class SyncSession implements Session {

    protected final Server server;

    protected Lock lock = null;

    public SyncSession(LockFactory factory, Server server) throws SessionException {
        // Both are checked first because the lock is made from the server on the next lines.
        if (factory == null || server == null) {
            throw new SessionException("A session needs a lock factory and a server.");
        }
        this.server = server;
        this.lock = factory.makeLock(server);
    }

    public synchronized Container lookup(String containerName) throws PersistenceException {
        return server.lookupContainer(containerName);
    }

    public synchronized Persistent create(String persistentName, Content data) throws PersistenceException {
        PersistentDescriptor descriptor = server.lookupMetaData(persistentName);
        // Only content without a PKUID gets a generated key; a key the caller gave is kept.
        if (data.getPKUID() == null) {
            data.setPKUID(server.generateKey(descriptor));
        }
        // The new persistent is claimed by this session's lock, so it reaches the store on save.
        return lookup(descriptor.getContainerName()).instantiate(persistentName, lock, data);
    }

    public synchronized Collection find(String persistentName, FilterExpression filter) throws PersistenceException {
        PersistentDescriptor descriptor = server.lookupMetaData(persistentName);
        // Each find borrows its own peer, and finally hands it back even when the query or the
        // container fails.
        PersistentPeer peer = server.getPeer();
        try {
            return lookup(descriptor.getContainerName()).find(persistentName, peer.find(persistentName, filter));
        } finally {
            peer.release();
        }
    }

    public Lock getLock() {
        return lock;
    }

    public synchronized void save() throws PersistenceException, TransactionException {
        lock.save();
    }

    /**
     * Drops the unsaved changes and sets the persistents free.
     */
    public synchronized void rollback() {
        // release runs in finally, so the persistents are set free even when abort throws.
        try {
            lock.abort();
        } finally {
            lock.release();
        }
    }

    public synchronized void release() {
        lock.release();
    }
}
