/*
 * Groups a table name, an optional reference name, the ordered columns and the queries by name.
 * Schema indexes relations by upper-cased table name and by reference name.
 */
package com.caldazo.db.jdbc.relation;

import java.util.HashMap;
import java.util.Map;

/**
 * A table: its columns and its named queries.
 */
public class Relation
{
  protected String relationName = null;
  protected String refName = null;
  protected FieldDescriptors fieldDescriptors = new FieldDescriptors();
  /**
   * Keyed by Query.getName(), so adding a query under a name already present replaces the earlier
   * one.
   */
  protected Map queries = new HashMap();

  public Relation(String relationName, String refName)
  {
    this.relationName = relationName;
    this.refName = refName;
  }
  public String getRelationName()
  {
    return relationName;
  }
  public String getRefName()
  {
    return refName;
  }
  public FieldDescriptors getFieldDescriptors()
  {
    return fieldDescriptors;
  }
  public void add(FieldDescriptor descriptor)
  {
    fieldDescriptors.add(descriptor);
  }
  public void add(Query query)
  {
    queries.put(query.getName(), query);
  }
  /**
   * Exact-name lookup, so "name" does not find a column added as "NAME".
   */
  public FieldDescriptor lookup(String column)
  {
    return fieldDescriptors.lookup(column);
  }
  public Query lookupQuery(String name)
  {
    return (Query)queries.get(name);
  }
}
