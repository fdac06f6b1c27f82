/*
 * Hands out OrderedPreparedBatchPeer instances built on the connection the parent factory supplies
 * and given the comparator held here. Every peer it creates therefore sorts its pending procedures
 * the same way before running their batches. The thresholds come from fields inherited from the
 * parent factory.
 */
package com.caldazo.persist.relational.peer.prepared;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolAccess;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.relational.PersistentMapping;

import java.util.Comparator;

/**
 * NOTE: This PeerFactory provides PreparedBatchPeer
 * instances, not PreparedPeer instances!
 *
 */

public class OrderedPreparedBatchPeerFactory 
extends PreparedBatchPeerFactory
{
  /**
   * Shared by all peers this factory creates; it is passed on without a null check.
   */
  private final Comparator procedureComparator;

  public OrderedPreparedBatchPeerFactory(PoolAccess pool,
                                         PersistentMapping mapping,
                                         Comparator procedureComparator)
  throws PeerException 
  {
    super(pool, mapping);
    this.procedureComparator = procedureComparator;
  }

  
  public OrderedPreparedBatchPeerFactory(PoolAccess pool,
                                         PersistentMapping mapping,
                                         int threshold,
                                         int driverThreshold,
                                         Comparator procedureComparator)
  throws PeerException 
  {
    // getPersistentPeer passes the inherited threshold and driverThreshold to each peer, which
    // raises a threshold below 2 to 2 and a driverThreshold of 0 or less to 1.
    super(pool, mapping, threshold, driverThreshold);
    this.procedureComparator = procedureComparator;
  }
  
  
  public PersistentPeer getPersistentPeer()
      throws PeerException {
    // Each call builds a new peer around the connection returned by the parent factory.
    GenericPoolConnection connection = super.getGenericPoolConnection();
    return new OrderedPreparedBatchPeer( connection
                                       , threshold
                                       , driverThreshold
                                       , mapping
                                       , procedureComparator
                                       );
  }
}
