package com.caldazo.db.jdbc.procedure;

import com.caldazo.db.jdbc.connection.GenericConnection;

import java.sql.SQLException;

/**
 * An update statement whose executions are added to its batch; the owner runs executeBatch().
 */
public class BatchPreparedUpdateProcedure extends PrecompiledProcedure
{
  public BatchPreparedUpdateProcedure(String query)
  {
    super(query);
  }
  public void execute(GenericConnection connection, Object[] values) throws SQLException
  {
    bind(connection, values);
    statement.addBatch();
  }
}
