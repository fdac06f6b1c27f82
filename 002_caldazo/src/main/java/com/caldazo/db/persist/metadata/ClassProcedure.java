package com.caldazo.db.persist.metadata;

import com.caldazo.db.jdbc.procedure.Procedure;

/**
 * A named procedure of a persistent class, with the properties bound to its parameters.
 */
public class ClassProcedure
{
  protected Procedure procedure = null;
  protected String[] properties = null;

  public ClassProcedure(Procedure procedure, String[] properties)
  {
    this.procedure = procedure;
    this.properties = properties;
  }
  public void release()
  {
    procedure = null;
    properties = null;
  }
}
