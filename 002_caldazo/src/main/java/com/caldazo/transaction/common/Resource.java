/*
 * A transaction participant gets three callbacks, each given the transaction's context and each
 * reporting failure as ResourceException.
 */
package com.caldazo.transaction.common;

/**
 * A participant of a transaction.
 */
public interface Resource
{
  public void prepare(TransactionContext xid) throws ResourceException;
  public void commit(TransactionContext xid) throws ResourceException;
  public void rollback(TransactionContext xid) throws ResourceException;
}
