package com.caldazo.transaction.common;

/**
 * A unit of work begun by a session.
 */
public interface Transaction
{
  public void commit() throws TransactionException;
  public void rollback() throws TransactionException;
}
