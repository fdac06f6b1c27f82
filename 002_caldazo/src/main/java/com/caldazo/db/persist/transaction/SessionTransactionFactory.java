/*
 * Begins transactions on a peer and wraps that peer in a SessionResource. Commit runs the
 * resource's prepare and then its commit, and rollback runs its rollback. The transaction passes
 * itself to each call as the transaction context, and a ResourceException becomes a
 * TransactionException that keeps its SQL state.
 */
package com.caldazo.db.persist.transaction;

import com.caldazo.db.persist.peer.TransactionalPeer;
import com.caldazo.transaction.common.ResourceException;
import com.caldazo.transaction.common.Transaction;
import com.caldazo.transaction.common.TransactionContext;
import com.caldazo.transaction.common.TransactionException;

/**
 * Begins the transactions of a session: each enlists the session's peer through a
 * SessionResource; commit prepares then commits it, rollback rolls it back.
 */
public class SessionTransactionFactory
{
  public Transaction makeTransaction(TransactionalPeer peer) throws TransactionException
  {
    // The peer is begun before the transaction object exists, so a failing begin returns no
    // transaction.
    peer.begin();
    return new SessionTransaction(new SessionResource(peer));
  }

  private static class SessionTransaction implements Transaction, TransactionContext
  {
    private SessionResource resource = null;

    SessionTransaction(SessionResource resource)
    {
      this.resource = resource;
    }
    public void commit() throws TransactionException
    {
      try
      {
        // Prepare runs first; if it fails, commit is not called and the failure is raised with its
        // SQL state.
        resource.prepare(this);
        resource.commit(this);
      }
      catch (ResourceException e)
      {
        throw new TransactionException(e, e.getSQLState());
      }
    }
    public void rollback() throws TransactionException
    {
      try
      {
        resource.rollback(this);
      }
      catch (ResourceException e)
      {
        throw new TransactionException(e, e.getSQLState());
      }
    }
  }
}
