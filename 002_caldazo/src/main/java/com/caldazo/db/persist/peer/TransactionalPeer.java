package com.caldazo.db.persist.peer;

import com.caldazo.transaction.common.TransactionException;

/**
 * A peer whose database work follows the transaction of its session.
 */
public interface TransactionalPeer
{
  public void begin() throws TransactionException;
  public void prepare() throws TransactionException;
  public void commit() throws TransactionException;
  public void rollback() throws TransactionException;
}
