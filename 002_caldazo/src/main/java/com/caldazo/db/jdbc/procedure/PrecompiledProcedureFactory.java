package com.caldazo.db.jdbc.procedure;

/**
 * Builds the procedures a peer runs its statements with.
 */
public class PrecompiledProcedureFactory
{
  public PrecompiledProcedure makeProcedure(String query)
  {
    return new PrecompiledProcedure(query);
  }
}
