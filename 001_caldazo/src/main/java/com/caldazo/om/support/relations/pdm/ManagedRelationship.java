/*
 * Persistent relationship record that exposes its state data as a RelationshipValue, relying on
 * the content having been made by RelationshipFactory.
 */
package com.caldazo.om.support.relations.pdm;

import com.caldazo.om.support.relations.RelationshipValue;
import com.caldazo.persist.BasePersistent;

/** Relationship PDM.
 */
public class ManagedRelationship
  extends BasePersistent
{

  public RelationshipValue getEntityValue()
  {
    return (RelationshipValue)super.state.getData();
  }
}
