/*
 * Gives each query a procedure that adds every execution to the statement batch instead of running
 * it.
 */
package com.caldazo.db.jdbc.procedure;

/**
 * Builds batching update procedures.
 */
public class BatchPreparedUpdateProcedureFactory extends PrecompiledProcedureFactory
{
  public PrecompiledProcedure makeProcedure(String query)
  {
    return new BatchPreparedUpdateProcedure(query);
  }
}
