package com.caldazo.db.persist.session;

import com.caldazo.db.persist.PersistenceException;

/**
 * Hands out the objects a query found, a few at a time.
 */
public interface PersistentIterator
{
  /**
   * At most howMany objects, in an array of the persistent class; empty at the end.
   */
  public Object[] getNext(int howMany) throws PersistenceException;
  public void release();
}
