/*
 * Hands out connections from one ConnectionPool and closes that pool on close().
 */
package com.caldazo.db.jdbc.session;

import com.caldazo.db.jdbc.connection.ConnectionException;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.pool.ConnectionPool;

/**
 * Hands out connections of the pool it was built on.
 */
public class DatabaseSession
{
  protected ConnectionPool pool = null;

  public DatabaseSession(ConnectionPool pool)
  {
    this.pool = pool;
  }
  public GenericConnection getConnection() throws ConnectionException
  {
    return pool.getGenericConnection();
  }
  /**
   * Closes only the pool's idle connections; connections callers still hold stay open.
   */
  public void close()
  {
    pool.close();
  }
}
