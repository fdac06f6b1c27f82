package com.caldazo.persist.peer;

import com.caldazo.persist.PersistenceException;

/**
 * A peer that holds changes in a batch until it is flushed.
 */
public interface BatchablePeer {

    public void flushBatchPeer() throws PersistenceException;
}
