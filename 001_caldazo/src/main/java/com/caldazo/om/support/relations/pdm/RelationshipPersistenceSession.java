/*
 * Synchronous session that commits or aborts work through its lock and then releases that lock.
 * Save and rollback are synchronized on the session.
 */
package com.caldazo.om.support.relations.pdm;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.container.Container;
import com.caldazo.persist.lock.LockFactory;
import com.caldazo.persist.server.Server;
import com.caldazo.persist.session.SessionException;
import com.caldazo.persist.session.SyncSession;
import com.caldazo.transaction.common.TransactionException;

/** Synchronous Persistence Session for Relation management.
 */
public class RelationshipPersistenceSession
  extends SyncSession
{

  public RelationshipPersistenceSession(LockFactory lk, Server server)
    throws SessionException
  {
    super(lk, server);
  }


  public synchronized void save()
    throws PersistenceException, TransactionException
  {
    super.lock.save();
    super.lock.release();
  }

  public synchronized void rollback()
  {
    try
    {
      super.lock.abort();
    }
    catch (Exception ae)
    {
    }
    finally
    {
      // The release runs even when abort fails, and any abort error is dropped.
      super.lock.release();
    }
  }

  public Container getContainer(String containerName)
    throws PersistenceException
  {
    // Delegates to SyncSession's lookup by container name.
    return super.lookup(containerName);
  }

}
