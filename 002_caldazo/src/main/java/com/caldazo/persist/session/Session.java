package com.caldazo.persist.session;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.container.Container;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.lock.Lock;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;
import com.caldazo.transaction.common.TransactionException;

import java.util.Collection;

/**
 * A unit of work on the persistents of a server: new persistents and changes made under the
 * session's lock reach the store on save, and are dropped on rollback.
 */
public interface Session {

    public Container lookup(String containerName) throws PersistenceException;

    /**
     * A new persistent with the content; it gets a key from its key generator if it has none.
     */
    public Persistent create(String persistentName, Content data) throws PersistenceException;

    /**
     * The persistents whose stored data matches the filter.
     */
    public Collection find(String persistentName, FilterExpression filter) throws PersistenceException;

    public Lock getLock();

    public void save() throws PersistenceException, TransactionException;

    public void rollback();

    public void release();
}
