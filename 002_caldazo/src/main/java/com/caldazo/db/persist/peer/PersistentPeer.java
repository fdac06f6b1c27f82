package com.caldazo.db.persist.peer;

import com.caldazo.db.persist.PersistenceException;

import java.sql.ResultSet;

/**
 * Writes mapped objects to their tables and runs the named queries of their relations.
 */
public interface PersistentPeer extends TransactionalPeer
{
  public void insert(Object object) throws PersistenceException;
  public void update(Object object) throws PersistenceException;
  public void delete(Object object) throws PersistenceException;
  /**
   * Whether the table holds a row with the primary key of the object.
   */
  public boolean exists(Object object) throws PersistenceException;
  public ResultSet find(Class clazz, String queryName, Object[] args) throws PersistenceException;
  public void close();
}
