/*
 * Supplies a new ManagedRelationship each time the persistence layer asks for a new persistent
 * object.
 */
package com.caldazo.om.support.relations.pdm;

import com.caldazo.persist.GenericPersistentFactory;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.spi.Persistent;

/** Managed Relationship Factory.
 */
public class ManagedRelationshipFactory
  extends GenericPersistentFactory
{
  public Persistent getNewPersistent()
    throws PersistenceException
  {
    return new ManagedRelationship();
  }
}
