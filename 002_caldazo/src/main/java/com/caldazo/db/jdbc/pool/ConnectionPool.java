/*
 * Opens JDBC connections through DriverManager and keeps released ones on an idle list for reuse,
 * with every public method synchronized on the pool. size caps only the idle list, not how many
 * connections are open at once.
 */
package com.caldazo.db.jdbc.pool;

import com.caldazo.db.jdbc.connection.ConnectionException;
import com.caldazo.db.jdbc.connection.GenericConnection;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;

/**
 * Opens connections to one database and keeps up to size released ones for reuse.
 */
public class ConnectionPool
{
  protected String url = null;
  protected String user = null;
  protected String password = null;
  protected int size = 1;
  /**
   * Holds GenericConnection objects; released ones go to the back and are taken from the front, so
   * the longest-idle one is reused first.
   */
  protected LinkedList idle = new LinkedList();

  public ConnectionPool(String url, String user, String password, int size)
  {
    this.url = url;
    this.user = user;
    this.password = password;
    this.size = size;
  }
  public synchronized GenericConnection getGenericConnection() throws ConnectionException
  {
    if (!idle.isEmpty())
    {
      return (GenericConnection)idle.removeFirst();
    }
    try
    {
      return new GenericConnection(DriverManager.getConnection(url, user, password), this);
    }
    catch (SQLException e)
    {
      throw new ConnectionException(e);
    }
  }
  public synchronized void release(GenericConnection connection)
  {
    try
    {
      if (connection.getConnection().isClosed())
      {
        return;
      }
      // Rolling back keeps uncommitted work of the last user from reaching the next one; if the
      // rollback fails, the catch below closes the connection instead of pooling it.
      connection.getConnection().rollback();
      // With size 2 and two connections already idle, a third release closes its connection; size
      // 0 keeps none.
      if (idle.size() < size)
      {
        idle.addLast(connection);
      }
      else
      {
        connection.getConnection().close();
      }
    }
    catch (SQLException e)
    {
      // A broken connection is dropped.
      try
      {
        connection.getConnection().close();
      }
      catch (SQLException ignored)
      {
        // Already unusable.
      }
    }
  }
  /**
   * Closes idle connections only; connections handed out and not yet released stay open.
   */
  public synchronized void close()
  {
    while (!idle.isEmpty())
    {
      try
      {
        ((GenericConnection)idle.removeFirst()).getConnection().close();
      }
      catch (SQLException e)
      {
        // Already unusable.
      }
    }
  }
}
