package com.caldazo.persist.lock;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.transaction.common.TransactionException;

/**
 * A unit of work: the persistents it has claimed, saved together, aborted together, and set free
 * on release.
 */
public interface Lock {

    /**
     * The persistent is claimed by this lock.
     */
    public void add(Persistent persistent);

    /**
     * Sends the changes of the claimed persistents to the store and commits them.
     */
    public void save() throws PersistenceException, TransactionException;

    /**
     * Drops the changes of the claimed persistents.
     */
    public void abort();

    /**
     * Sets the claimed persistents free.
     */
    public void release();
}
