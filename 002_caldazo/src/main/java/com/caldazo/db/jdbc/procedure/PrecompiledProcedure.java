package com.caldazo.db.jdbc.procedure;

import com.caldazo.db.jdbc.connection.GenericConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * An update statement prepared once on the connection it first runs on and kept until close();
 * subclasses decide what running it does.
 */
public abstract class PrecompiledProcedure
{
  protected String query = null;
  protected PreparedStatement statement = null;

  public PrecompiledProcedure(String query)
  {
    this.query = query;
  }
  public String getQuery()
  {
    return query;
  }
  public PreparedStatement getStatement()
  {
    return statement;
  }
  /**
   * Runs the statement with the values bound in order to its '?' marks.
   */
  public abstract void execute(GenericConnection connection, Object[] values) throws SQLException;
  protected void bind(GenericConnection connection, Object[] values) throws SQLException
  {
    if (statement == null)
    {
      statement = connection.getPreparedStatement(query);
    }
    for (int i = 0; i < values.length; i++)
    {
      statement.setObject(i + 1, values[i]);
    }
  }
  public void close()
  {
    if (statement != null)
    {
      try
      {
        statement.close();
      }
      catch (SQLException e)
      {
        // The statement is dropped either way.
      }
      statement = null;
    }
  }
  public String toString()
  {
    return query;
  }
}
