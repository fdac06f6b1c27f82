package com.caldazo.db.jdbc.relation;

import java.util.HashMap;
import java.util.Map;

/**
 * The relations of a database session, by upper-case table name and by reference name.
 */
public class Schema
{
  protected Map relations = new HashMap();
  protected Map refNames = new HashMap();

  public void add(Relation relation)
  {
    relations.put(relation.getRelationName().toUpperCase(), relation);
    if (relation.getRefName() != null)
      refNames.put(relation.getRefName(), relation);
  }
  public Relation lookup(String relationName)
  {
    return (Relation)relations.get(relationName);
  }
  public Relation lookupRelationByRefName(String refName)
  {
    return (Relation)refNames.get(refName);
  }
}
