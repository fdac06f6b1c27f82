package com.caldazo.db.jdbc.procedure;

import com.caldazo.db.jdbc.relation.Query;

/**
 * A named SQL statement.
 */
public class Procedure extends Query
{
  public Procedure(String name, String query)
  {
    super(name, query);
  }
}
