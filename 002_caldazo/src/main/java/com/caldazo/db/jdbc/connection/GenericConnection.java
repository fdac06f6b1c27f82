/*
 * Wraps a pooled JDBC connection with auto-commit off, so changes are kept only after commit.
 * commit and rollback wrap SQLException in ConnectionException. The statement getters make a new
 * statement on each call. close hands the wrapper back through pool.release instead of closing the
 * JDBC connection here.
 */
package com.caldazo.db.jdbc.connection;

import com.caldazo.db.jdbc.extension.DriverExtensionManager;
import com.caldazo.db.jdbc.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A pooled JDBC connection in manual commit mode; close() hands it back to its pool.
 */
public class GenericConnection
{
  protected Connection connection = null;
  protected ConnectionPool pool = null;
  protected DriverExtensionManager extensionManager = null;

  public GenericConnection(Connection connection, ConnectionPool pool) throws SQLException
  {
    this.connection = connection;
    this.pool = pool;
    // With auto-commit off, every change waits for commit or rollback.
    connection.setAutoCommit(false);
    // Only drivers with update batching get an extension manager.
    if (DriverExtensionManager.isSupported(connection))
    {
      // Stays null on other drivers, so callers must check getDriverExtensionManager for null.
      extensionManager = new DriverExtensionManager();
    }
  }
  public DriverExtensionManager getDriverExtensionManager()
  {
    return extensionManager;
  }
  public Connection getConnection()
  {
    return connection;
  }
  public Statement getStatement() throws SQLException
  {
    // Each call makes a new statement, which the caller must close.
    return connection.createStatement();
  }
  public PreparedStatement getPreparedStatement(String query) throws SQLException
  {
    return connection.prepareStatement(query);
  }
  public void commit() throws ConnectionException
  {
    try
    {
      connection.commit();
    }
    catch (SQLException e)
    {
      throw new ConnectionException(e);
    }
  }
  public void rollback() throws ConnectionException
  {
    try
    {
      connection.rollback();
    }
    catch (SQLException e)
    {
      throw new ConnectionException(e);
    }
  }
  public void close()
  {
    // Hands this wrapper, not the raw connection, back to the pool that made it.
    pool.release(this);
  }
}
