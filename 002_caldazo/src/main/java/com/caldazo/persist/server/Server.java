/*
 * Holds the state that sessions share. register feeds a descriptor into the mapping, builds its
 * container and validates its table. The lookup methods return descriptors and containers by name,
 * and generateKey lazily makes and caches one key generator per factory ID. getPeer and release
 * recycle prepared peers through an idle list capped at maxPeers; this server is the release
 * listener of each peer it creates. The container map, the generator map and the peer list each
 * lock on their own monitor.
 */
package com.caldazo.persist.server;

import com.caldazo.jdbc.connection.ConnectionException;
import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.session.Session;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.container.Container;
import com.caldazo.persist.peer.PeerReleaseListener;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.relational.PersistentMapping;
import com.caldazo.persist.relational.oracle.AutoTableCreator;
import com.caldazo.persist.relational.peer.prepared.PreparedPeer;
import com.caldazo.persist.spi.PersistentDescriptor;
import com.caldazo.persist.uid.HighLowGeneratorFactory;
import com.caldazo.persist.uid.KeyGenerator;
import com.caldazo.persist.uid.KeyGeneratorFactoryRegistry;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * What the sessions of a builder share: the database session, the mapping, one container per
 * container name, one key generator per key generator factory, and up to maxPeers idle peers.
 */
public class Server implements PeerReleaseListener {

    protected final Session session;

    protected final PersistentMapping mapping;

    protected final int maxPeers;

    /**
     * Idle peers: getPeer takes from the front and release adds to the back, so the longest-idle
     * peer is reused first.
     */
    protected final LinkedList peers = new LinkedList();

    /**
     * Container name to container, filled by register.
     */
    protected final Map containers = new HashMap();

    /**
     * Key generator factory ID to the generator made from that factory.
     */
    protected final Map keyGenerators = new HashMap();

    public Server(Session session, PersistentMapping mapping, int maxPeers) {
        this.session = session;
        this.mapping = mapping;
        this.maxPeers = maxPeers;
    }

    /**
     * Registers a descriptor, makes its container and, for a stored persistent, validates or
     * creates its table.
     */
    public void register(PersistentDescriptor descriptor) throws PersistenceException {
        // The descriptor is added to the mapping before table validation, which works from the
        // same mapping.
        mapping.register(descriptor);
        if (descriptor.getContainerFactory() != null) {
            // A new container is made and initialised on each registration before it is published.
            // A second container with the same name replaces the first in the map.
            Container container = descriptor.getContainerFactory().makeContainer();
            container.initialise(descriptor);
            synchronized (containers) {
                containers.put(container.getName(), container);
            }
        }
        if (descriptor.isPersisted()) {
            // A write connection is taken only for validation. The commit keeps what validate did,
            // and finally releases the connection whether validation succeeds or fails.
            GenericPoolConnection connection = connection();
            try {
                AutoTableCreator creator = new AutoTableCreator(mapping);
                creator.setGenericConnection(connection);
                creator.validate(descriptor.getPersistentName());
                connection.commit();
            } catch (ConnectionException e) {
                throw new PersistenceException(e);
            } finally {
                connection.release();
            }
        }
    }

    public PersistentDescriptor lookupMetaData(String persistentName) throws PersistenceException {
        PersistentDescriptor descriptor = mapping.lookupMetaData(persistentName);
        if (descriptor == null) {
            throw new PersistenceException("No persistent " + persistentName);
        }
        return descriptor;
    }

    public Container lookupContainer(String containerName) throws PersistenceException {
        synchronized (containers) {
            Container container = (Container) containers.get(containerName);
            if (container == null) {
                throw new PersistenceException("No container " + containerName);
            }
            return container;
        }
    }

    /**
     * A new key from the key generator of the descriptor's key generator factory.
     */
    public String generateKey(PersistentDescriptor descriptor) throws PersistenceException {
        // The check and the put happen under one lock, so two callers with the same ID never make
        // two generators for it.
        String id = descriptor.getKeyGeneratorFactoryID();
        KeyGenerator generator;
        synchronized (keyGenerators) {
            generator = (KeyGenerator) keyGenerators.get(id);
            if (generator == null) {
                HighLowGeneratorFactory factory = KeyGeneratorFactoryRegistry.getKeyGeneratorFactoryRegistry().lookup(id);
                if (factory == null) {
                    throw new PersistenceException("No key generator factory " + id);
                }
                generator = factory.getKeyGenerator();
                keyGenerators.put(id, generator);
            }
        }
        // The key is generated outside the lock, so keyGenerators is held only while the generator
        // is found or made.
        return generator.generateKey();
    }

    protected GenericPoolConnection connection() throws PersistenceException {
        try {
            // Peers and table validation always get a write pool connection; a pool error becomes
            // PersistenceException.
            return session.getConnection(PoolType.write);
        } catch (PoolException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * An idle peer, or a new one on a new connection.
     */
    public PersistentPeer getPeer() throws PersistenceException {
        // Only the list access is locked. A new PreparedPeer and its connection are built outside
        // the lock, so other callers are not held up during connection setup.
        synchronized (peers) {
            if (!peers.isEmpty()) {
                return (PersistentPeer) peers.removeFirst();
            }
        }
        PersistentPeer peer = new PreparedPeer(connection(), mapping);
        // Setting this server as the listener lets the peer return through release.
        peer.setPeerReleaseListener(this);
        return peer;
    }

    /**
     * Keeps the peer for the next user, or closes it when maxPeers are idle already.
     */
    public void release(PersistentPeer peer) {
        synchronized (peers) {
            // With maxPeers 2 and two peers already idle, a third release closes its peer. A
            // maxPeers of zero or less closes every released peer.
            if (peers.size() < maxPeers) {
                peers.addLast(peer);
                return;
            }
        }
        // close runs outside the lock, so a slow close does not hold up getPeer or other releases.
        peer.close();
    }
}
