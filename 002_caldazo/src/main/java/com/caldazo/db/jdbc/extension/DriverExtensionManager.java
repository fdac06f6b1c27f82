/*
 * Reads and sets the Oracle driver's default update-batch size through JDBC unwrap. isSupported
 * tells whether a connection wraps an Oracle connection, and it reports false, not an error, when
 * the wrapper check itself fails. The other two methods assume the connection is an Oracle one,
 * since unwrap throws SQLException otherwise.
 */
package com.caldazo.db.jdbc.extension;

import com.caldazo.db.jdbc.connection.GenericConnection;

import oracle.jdbc.OracleConnection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reaches the driver's own default update-batch size (Oracle JDBC).
 */
public class DriverExtensionManager
{
  public static boolean isSupported(Connection connection)
  {
    try
    {
      return connection.isWrapperFor(OracleConnection.class);
    }
    catch (SQLException e)
    {
      return false;
    }
  }
  public int getConnectionDefaultBatchSize(GenericConnection connection) throws SQLException
  {
    return connection.getConnection().unwrap(OracleConnection.class).getDefaultExecuteBatch();
  }
  public void setConnectionDefaultBatchSize(GenericConnection connection, int size) throws SQLException
  {
    connection.getConnection().unwrap(OracleConnection.class).setDefaultExecuteBatch(size);
  }
}
