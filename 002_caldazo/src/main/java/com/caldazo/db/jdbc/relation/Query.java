package com.caldazo.db.jdbc.relation;

/**
 * A named SQL text held on a relation.
 */
public class Query
{
  protected String name = null;
  protected String query = null;

  public Query(String name, String query)
  {
    this.name = name;
    this.query = query;
  }
  public String getName()
  {
    return name;
  }
  public String getQuery()
  {
    return query;
  }
}
