package com.caldazo.db.jdbc.procedure;

/**
 * Builds the procedures a peer runs its statements with.
 */
public abstract class PrecompiledProcedureFactory
{
  public abstract PrecompiledProcedure makeProcedure(String query);
}
