/*
 * Keeps what the batch peer factories share: the pool, the mapping, and two thresholds that both
 * default to 10 and change only through the four-argument constructor. Each call of
 * getGenericPoolConnection takes a write connection from the pool and turns a pool failure into a
 * PeerException.
 */
package com.caldazo.persist.relational.peer.prepared;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolAccess;
import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.relational.PersistentMapping;

/**
 * Base of the batch peer factories: the pool each peer takes its own connection from, the mapping
 * and the thresholds.
 */
public class PreparedBatchPeerFactory {

    protected final PoolAccess pool;

    protected final PersistentMapping mapping;

    protected int threshold = 10;

    protected int driverThreshold = 10;

    public PreparedBatchPeerFactory(PoolAccess pool, PersistentMapping mapping) throws PeerException {
        // Both are checked before assignment, so a constructed factory never has a null pool or
        // mapping.
        if (pool == null || mapping == null) {
            throw new PeerException("A peer factory needs a pool and a mapping.");
        }
        this.pool = pool;
        this.mapping = mapping;
    }

    public PreparedBatchPeerFactory(PoolAccess pool, PersistentMapping mapping, int threshold, int driverThreshold)
            throws PeerException {
        // The thresholds are stored as given, without any range check.
        this(pool, mapping);
        this.threshold = threshold;
        this.driverThreshold = driverThreshold;
    }

    public GenericPoolConnection getGenericPoolConnection() throws PeerException {
        try {
            return pool.getConnection(PoolType.write);
        } catch (PoolException e) {
            throw new PeerException(e);
        }
    }
}
