/*
 * Configures persistence metadata for relationships: the table names, business and HIGH/LOW key
 * generation, the container factory, and the factories that make ManagedRelationship objects and
 * their RelationshipContent. Both constructors go through init, which copies the three names into
 * this class's fields and into the matching superclass fields.
 */
package com.caldazo.om.support.relations.pdm;

import com.caldazo.om.support.relations.RelationshipFactory;
import com.caldazo.persist.PKUIDBusinessKeyGenerator;
import com.caldazo.persist.container.PersistentContainerFactory;
import com.caldazo.persist.metadata.GenericPersistentDescriptor;

/** Managed Relationship Desriptor
 */
public class ManagedRelationshipDescriptor
  extends GenericPersistentDescriptor
{

  public String persistentName = "JAVAOMRELATIONSHIPTABLE";
  public String containerName = "MANAGEDJAVAOMRELATIONSHIPTABLE";
  public String relationName = "JAVAOMRELATIONSHIPTABLE";


  /**
   * Default constructor. Container name is MANAGEDJAVAOMRELATIONSHIPTABLE, relation name is JAVAOMRELATIONSHIPTABLE.
   */
  public ManagedRelationshipDescriptor() {
    // Field initializers have already run at this point, so the default table names are what init
    // receives.
    init(persistentName,  containerName, relationName);
  }


  public ManagedRelationshipDescriptor(String persistentName, String containerName, String relationName) {
    init(persistentName, containerName, relationName);
  }

  protected void init(String persistentName, String containerName, String relationName){
    this.persistentName = persistentName;
    this.containerName = containerName;
    this.relationName = relationName;
    businessKeyGenerator = new PKUIDBusinessKeyGenerator();
    super.persistentName = persistentName;
    this.persistentClass = ManagedRelationshipDescriptor.class;
    super.containerName = containerName;
    containerFactory = new PersistentContainerFactory();
    persistLocation = relationName;
    // Ties this descriptor to ManagedRelationship instances, whose data comes from the
    // RelationshipFactory set below.
    this.persistentFactory = new ManagedRelationshipFactory();
    persisted = true;
    keyGeneratorFactoryID = "HIGH/LOW";
    this.contentFactory = new RelationshipFactory();

  }

  /**
   * Returns this class's own field, which init keeps equal to the superclass persistentName.
   */
  public String getPersistentName(){
      return this.persistentName;
    }



}
