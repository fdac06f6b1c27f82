/*
 * Declares the storage operations a peer offers for persistents and their contents. A save is
 * bracketed by prePrepare and postPrepare, and commit or rollback then settles it. Single-row
 * changes take the persistent together with its content, while deletes and finds by filter take
 * only the persistent name. setPeerReleaseListener names the listener that takes the peer back.
 */
package com.caldazo.persist.peer;

import com.caldazo.persist.ObjectDeletionException;
import com.caldazo.persist.ObjectModifiedException;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.Contents;
import com.caldazo.transaction.common.TransactionException;

/**
 * Stores and reads the data of persistents. The changes of a save run between prePrepare and
 * postPrepare and are then committed or rolled back.
 */
public interface PersistentPeer {

    public void prePrepare() throws PersistenceException;

    public void postPrepare() throws PersistenceException;

    /**
     * commit and rollback throw TransactionException rather than PersistenceException, so a caller
     * such as UnsyncLock.save has to catch both kinds.
     */
    public void commit() throws TransactionException;

    public void rollback() throws TransactionException;

    public void insert(Persistent persistent, Content data) throws PersistenceException;

    public void update(Persistent persistent, Content data) throws ObjectModifiedException, PersistenceException;

    public void delete(Persistent persistent, Content data) throws ObjectDeletionException, PersistenceException;

    public void delete(String persistent, FilterExpression filter) throws ObjectDeletionException, PersistenceException;

    public Contents find(String persistent) throws PersistenceException;

    public Contents find(String persistent, FilterExpression filter) throws PersistenceException;

    public Contents reload(String persistent) throws PersistenceException;

    public Contents reload(String persistent, FilterExpression filter) throws PersistenceException;

    public Content findByPK(String persistent, Content data) throws PersistenceException;

    public void setPeerReleaseListener(PeerReleaseListener listener);

    public void release();

    public void close();
}
