/*
 * Stores and queries directed relationships, each a row holding a source key, a target key and a
 * role, through one persistence session per schema file. Instances come from the synchronized
 * static getRelationManager, which builds one per session file and caches it. The constructor
 * registers the descriptor, takes the session and binds a filter builder to the descriptor's
 * persistent relation. Reads and the lookups inside writes go through executeQuery, which turns a
 * QueryValue into a filter expression and finds matching rows. Writes fill RelationshipValue
 * contents from the shared factory, create or delete rows, then call save once, and each write
 * method releases the session in a finally block.
 */
package com.caldazo.om.support.relations;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.AttributeAccess;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityKeyIterator;
import com.caldazo.om.common.EntityKeyResult;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.exceptions.CardinalityException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.relations.RelationManager;
import com.caldazo.om.support.common.EntityKeyIteratorImpl;
import com.caldazo.om.support.common.EntityKeyResultBase;
import com.caldazo.om.support.pdm.QueryFilterFactory;
import com.caldazo.om.support.relations.pdm.ManagedRelationship;
import com.caldazo.om.support.relations.pdm.ManagedRelationshipDescriptor;
import com.caldazo.om.support.relations.pdm.RelationshipPersistenceManager;
import com.caldazo.om.support.relations.pdm.RelationshipPersistenceSession;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.metadata.GenericPersistentDescriptor;
import com.caldazo.persist.relational.filter.FilterSQLBuilder;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;

import java.util.Collection;
import java.util.HashMap;

public class RelationManagerImpl implements RelationManager {

  /**
   * Keyed by session file path only, so a later call with an already cached path gets the first
   * instance whatever entity type and descriptor it passes. Access is guarded by the synchronized
   * getRelationManager.
   */
  protected static HashMap relationManagerCache = null;
  /**
   * Shared by all instances; the write paths call makeContent again for every row they create
   * instead of reusing one value.
   */
  protected static RelationshipFactory relationshipFactory = null;

  static {
    relationManagerCache = new HashMap();
    relationshipFactory = new RelationshipFactory();
  }

  // Persistent layer interfaces
  protected RelationshipPersistenceSession persistSession = null;
  /**
   * Bound at construction to the relation looked up by the descriptor's persistent name;
   * executeQuery hands it to each QueryValue to build the filter expression.
   */
  protected FilterSQLBuilder filterBuilder = null;
  /**
   * Cast from the generic descriptor given to the constructor; its persistent name selects the
   * relation for every find and create call.
   */
  protected transient ManagedRelationshipDescriptor descriptor = null;

  /**
   * Logging Manager.
   */
  protected static CTLogger category = null;

  /**
   * Any failure here, including a descriptor that is not a ManagedRelationshipDescriptor, is
   * replaced by one OMIllegalStateException naming the schema file, so the original cause is not
   * passed on. The static logger is assigned last, only after the persistence steps succeed.
   */
  protected RelationManagerImpl( String entityType, String sessionFile,GenericPersistentDescriptor descriptor) throws OMIllegalStateException
  {
	    try {

		RelationshipPersistenceManager manager = null;

		// Load the descriptor
		this.descriptor  = (ManagedRelationshipDescriptor) descriptor;

		manager = RelationshipPersistenceManager.getInstance(sessionFile,entityType);

		manager.register(this.descriptor);

		persistSession = manager.getPersistenceSession();
		filterBuilder =  new FilterSQLBuilder (manager.lookupRelation(this.descriptor.getPersistentName()));

		category = LoggingManager.getLogger (this.getClass());

	    }catch (Exception e) {
	      throw new OMIllegalStateException ("Failed to initialise the Persistence Manager for the schema " + sessionFile);
	    }

      }


  /**
   * Checks all three arguments before touching the cache, then returns the cached instance for
   * sessionFile or builds and caches a new one. Because the method is synchronized, two threads
   * asking for the same file get the same instance; if the constructor throws, nothing is cached
   * and the next call tries again.
   */
  public static synchronized RelationManager getRelationManager(String entityType,String sessionFile
                                                                ,GenericPersistentDescriptor descriptor)
  throws OMIllegalArgumentException, OMIllegalStateException {
    if (null == entityType)
      throw new OMIllegalArgumentException("A valid Entity Type must be supplied.");

     if (null == sessionFile)
       throw new OMIllegalArgumentException("A valid Schema File Location must be supplied.");
     if (null == descriptor)
         throw new OMIllegalArgumentException("A valid Persistence Descritpor must be supplied.");

    // For example, calls with entity types A and B but the same file both receive the instance
    // built for A.
    Object instance = relationManagerCache.get(sessionFile);
    if (null == instance)
    {
      instance = new RelationManagerImpl(entityType,sessionFile,descriptor);

      relationManagerCache.put(sessionFile, instance);
    }

    return (RelationManager)instance;
  }


    /**
     * Returns only the target key of each matching row, in the order given by the collection's
     * toArray; a null result yields an empty iterator rather than null. Any failure, including one
     * raised by executeQuery, is rethrown as OMIllegalStateException carrying the original
     * message.
     */
    public EntityKeyIterator queryRelatedKeys(QueryValue queryValue) throws OMIllegalStateException,
                                                                    OMIllegalArgumentException, com.caldazo.om.exceptions.UnsupportedOperationException  {


      if (null == queryValue)
        throw new OMIllegalArgumentException("A valid Query Value must be supplied.");

      EntityKeyIterator iterator = null;
      try{

	Collection collection = this.executeQuery(queryValue);
	if (null == collection)
	     return new EntityKeyIteratorImpl(new EntityKey[0]);
	EntityKey[] entityArray = new EntityKey[collection.size()];
	Object[] objArray = collection.toArray();

	for (int i=0;i<objArray.length;i++) {
	  // Each found element must be a ManagedRelationship whose entity value is a
	  // RelationshipValue. Any other type raises ClassCastException, which the catch below turns
	  // into OMIllegalStateException.
	  RelationshipValue relValue = (RelationshipValue)((ManagedRelationship) objArray[i]).getEntityValue();
	   entityArray[i] = relValue.getTarget();
	}
	iterator = new EntityKeyIteratorImpl(entityArray);

      }catch (Exception e) {
	  e.printStackTrace();
	  throw new OMIllegalStateException(e.getMessage());

      }

    return iterator;
    }

    /**
     * Builds a filter from the given source, target and role and reports true whenever the query
     * returns at least one row. For example, one match and three matches both give true.
     */
    public boolean checkRelationship(EntityKey source, EntityKey target, String role)
    throws OMIllegalStateException, OMIllegalArgumentException, com.caldazo.om.exceptions.UnsupportedOperationException {

        // Validate the mandatory fields.
        if (null == source)
          throw new OMIllegalArgumentException("A valid source Entity Key must be supplied.");

        if (null == target)
          throw new OMIllegalArgumentException("A valid target Entity Key must be supplied.");

      if (null == role)
        throw new OMIllegalArgumentException("A valid role must be supplied.");

      boolean relationExist = false;
      try{

	  RelationshipValue value  = (RelationshipValue)relationshipFactory.makeContent();
	  value.setSource(source);
	  value.setTarget(target);
	  value.setRole(role);

	  QueryValue filter = new RelationshipQuery(value);
	  Collection result = this.executeQuery(filter);
	  if ( result.size() != 0)
	    relationExist = true;
      } catch (Exception e) {
	  // Errors are logged and rethrown with only the message, so the debug trace below runs only
	  // when the query succeeded.
	  category.error (e);
	  throw new OMIllegalStateException(e.getMessage());
	}

      if (category.isDebug4On())
          category.debug4 ("Checking relationship '"  +  role +
                           "' between '" + source + "' and '" + target + "' returned " + relationExist + ".");

      return relationExist;
    }

    /**
     * Creates one row from source, target and role and saves it immediately; the arguments are
     * checked for null before any logging or persistence work.
     */
    public EntityKeyResult addRelationship(EntityKey source, EntityKey target, String role)
    throws OMIllegalStateException, OMIllegalArgumentException, com.caldazo.om.exceptions.UnsupportedOperationException,
    CardinalityException {

        // Validate the mandatory fields.
        if (null == source)
            throw new OMIllegalArgumentException("A valid source Entity Key must be supplied.");

        if (null == target)
            throw new OMIllegalArgumentException("A valid target Entity Key must be supplied.");

        if (null == role)
            throw new OMIllegalArgumentException("A valid role must be supplied.");


        if (category.isDebug4On())
            category.debug4("Adding relationship '"  +  role + "' between '" + source + "' and '"
                            + target + "'.");


        RelationshipValue value = (RelationshipValue)relationshipFactory.makeContent();

        value.setSource(source);
        value.setTarget(target);
        value.setRole(role);

        try {
            persistSession.create(descriptor.getPersistentName(), (Content)value);
            persistSession.save();
        } catch (Exception e) {
            e.printStackTrace();
            throw new OMIllegalStateException("Failed to add the relationship due to: " + e.getMessage());
        } finally {
            // release runs on success and on failure alike; this path does not call rollback
            // before rethrowing, unlike the batch methods further down.
            persistSession.release();
        }

        // Create the return status.
      EntityKeyResultBase result = new EntityKeyResultBase();
      // The result carries the source key, never the target, and success is always true because
      // every failure path throws before this point.
      result.setEntityKey(source);
      result.setSuccess(true);

        return result;
    }

    /**
     * Unlike addRelationship, role may be null; in that case no role is set on the filter value,
     * and only source and target are given to the query.
     */
    public EntityKeyResult removeRelationship(EntityKey source, EntityKey target, String role)
    throws OMIllegalStateException, OMIllegalArgumentException, com.caldazo.om.exceptions.UnsupportedOperationException,
    CardinalityException {

        // Validate the mandatory fields.
        if (null == source)
            throw new OMIllegalArgumentException("A valid source Entity Key must be supplied.");

        if (null == target)
            throw new OMIllegalArgumentException("A valid target Entity Key must be supplied.");

        if (category.isDebug4On())
            category.debug4("Removing relationship '"  +  role + "' between '" + source + "' and '"
                            + target + "'.");

         try {
             RelationshipValue value  = (RelationshipValue)relationshipFactory.makeContent();
             value.setSource(source);
             value.setTarget(target);

          if(role != null)
            value.setRole(role);

             QueryValue filter = new RelationshipQuery(value);

             Collection collection = this.executeQuery(filter);

             // Exactly one match is required. Zero or several matches throw here, and the catch
             // below wraps that: with no match the caller sees "Failed to remove the relationship
             // due to: The objects are not related in this way."
             if (collection.size() == 0)
                 throw new OMIllegalStateException("The objects are not related in this way.");
             else if (collection.size() > 1)
                 throw new OMIllegalStateException("The relationship table is in a corrupt state.");

             Object[] array = collection.toArray();

             Persistent relationship = (Persistent)array[0];
             relationship.delete(persistSession.getLock());
             persistSession.save();
         } catch (Exception e) {
             e.printStackTrace();
             throw new OMIllegalStateException("Failed to remove the relationship due to: " + e.getMessage());
         } finally {
             persistSession.release();
         }

        // Create the return result.
      EntityKeyResultBase result = new EntityKeyResultBase();
      result.setEntityKey(source);
      result.setSuccess(true);

        return result;
    }

   /**
    * Shared query path for every read and for the lookups inside the write methods. The QueryValue
    * must also implement QueryFilterFactory; otherwise the cast fails and, like a null expression
    * or a find error, surfaces as OMIllegalStateException with the cause's message.
    */
   protected Collection executeQuery(QueryValue filter)
   throws OMIllegalStateException
  {
      Collection collection = null;
      try {
	  QueryFilterFactory qFilter = (QueryFilterFactory)filter;
	  FilterExpression expression = qFilter.getFilterExpression(filterBuilder);
	  if (null == expression)
	      throw new OMIllegalStateException("Failed to create the filter");

	  if(category.isDebug4On())
	    category.debug4 ("Executing query - " + expression.format() );
	  // Searches the relation named by the descriptor, the same one the filter builder was bound
	  // to at construction.
	  collection = persistSession.find(descriptor.getPersistentName(), expression);
      } catch (Exception e) {
	  e.printStackTrace();
	  throw new OMIllegalStateException(e.getMessage());
      }
      return collection;
  }

    /**
     * This function operates in the same manner as queryRelatedKeys().  However, this function
     * returns a List of RelationshipValue objects instead of the target entity keys.
     *
     * @param queryValue a QueryValue that will filter the values from the persistent store.
     * @return List of entities.
     * @exception OMIllegalStateException if unexpected error has occured.
     * @exception OMIllegalArgumentException if mandatory attribute is not set.
     */
    public java.util.List queryEntityValues(QueryValue queryValue)
  throws OMIllegalStateException, OMIllegalArgumentException {

   java.util.List reportAssoc = new java.util.ArrayList();
   if (null == queryValue)
     throw new OMIllegalArgumentException("A valid Query Value must be supplied.");

    // Get a collection of links.
   Collection collection = this.executeQuery(queryValue);

   EntityValue[] entityArray = new EntityValue[collection.size()];

   // Extract the relationship values.
   Object[] objArray = collection.toArray();

   // The loop bound equals the collection size, so every found row is added as its
   // RelationshipValue; an empty result returns an empty list rather than null.
   for (int i=0; i<entityArray.length; i++) {
     RelationshipValue relValue = (RelationshipValue) ((ManagedRelationship) objArray[i]).getEntityValue();
     reportAssoc.add(relValue);
   }
    return reportAssoc;
  }
    /**
     * This function will query all relationships that match the QueryValue query and
     * delete them all.
     *
     * Exception:
     * OMIllegalStateException - if unexpected error has occured.
     */

    public void removeAllRelationships(QueryValue queryValue) throws OMIllegalStateException,
                                                                     OMIllegalArgumentException {

       java.util.List reportAssoc = new java.util.ArrayList();

         if (null == queryValue)
         throw new OMIllegalArgumentException("A valid Query Value must be supplied.");

       try{
         // All matches are deleted in one pass and saved together. If any delete or the save
         // throws, rollback is called before the exception is logged and rethrown, and release
         // runs in every case.
         Collection collection = this.executeQuery(queryValue);
         Object[] objArray = collection.toArray();
         for (int i = 0; i < objArray.length; i++) {

           Persistent relationship = (Persistent)objArray[i];
           relationship.delete(persistSession.getLock());

         }

         persistSession.save();

       }catch (Exception e) {
         persistSession.rollback();
         category.error ( e);
         throw new OMIllegalStateException ("Failed to remove the relationship due to: " + e.getMessage());
           }
         finally{
           persistSession.release();
         }


    }



  /**
   * roles and addAssociation are read at the same index as sources, so both must be at least as
   * long; a shorter array throws inside the try and is rolled back and rethrown as
   * OMIllegalStateException. The AttributeAccess cast happens before the try, so a query without
   * it throws ClassCastException unwrapped. Example: two sources with roles DEFAULTASSOCIATION and
   * another role, and flags true and false, create three rows after deleting any single default
   * row found for the first source.
   */
  public void addRelationships(QueryValue sourceQuery, EntityKey[] sources,
                               EntityKey target, String[] roles, boolean[] addAssociation)
  throws OMIllegalStateException, OMIllegalArgumentException {



    int relSize = sources.length;
    EntityKey source = null;

    // Determine the source.
    AttributeAccess attrib = (AttributeAccess) sourceQuery;

   // Create the relationship
    try{
    for (int i=0; i<relSize; i++) {
      source = sources[i];

      if (category.isDebug4On())
          category.debug4("Adding relationship '"  +  roles[i] + "' between '" + source + "' and '" +
                            target + "'.");

      // Check if we remove an existing default.
      if(roles[i].equals("DEFAULTASSOCIATION")) {
         // sourceQuery is reused and changed for each such source, so the caller's query keeps the
         // last source set. At most one existing match is allowed; two or more abort the whole
         // batch.
         attrib.setAttributeValue("SOURCE", sources[i]);
         Collection collection = this.executeQuery(sourceQuery);
          if (collection.size() > 1)
              throw new OMIllegalStateException("The relationship table is in a corrupt state.");
          else if(collection.size() > 0){
             Object[] array = collection.toArray();
            Persistent relationship = (Persistent)array[0];
          relationship.delete(persistSession.getLock());
          }
      }

      RelationshipValue relValue  = (RelationshipValue)relationshipFactory.makeContent();
      relValue.setSource(sources[i]);
      relValue.setTarget(target);
      relValue.setRole(roles[i]);

      persistSession.create(descriptor.getPersistentName(), (Content)relValue);
      // When the flag is set, a second row with role ASSOCIATION is created for the same pair in
      // addition to the row for roles[i].
      if(addAssociation[i]) {
        relValue  = (RelationshipValue)relationshipFactory.makeContent();
        relValue.setSource(sources[i]);
        relValue.setTarget(target);
        relValue.setRole("ASSOCIATION");
        persistSession.create(descriptor.getPersistentName(), (Content)relValue);

      }


    }

    // A single save follows all the deletes and creates staged in the loop.
    persistSession.save();

    }catch (Exception e) {
      persistSession.rollback();
      category.error ( e);
      throw new OMIllegalStateException ("Failed to add the relationship due to: " + e.getMessage());
        }
      finally{
     persistSession.release();
       }


  }


 /**
  * Each element of sources must be an EntityKey. For each one, every row returned by a filter
  * carrying that source and target, with no role set, is deleted. An empty list skips the loop but
  * still calls save.
  */
 public void removeRelationships(java.util.List sources, EntityKey target )
    throws OMIllegalStateException, OMIllegalArgumentException
 {


    int relSize = sources.size();
    EntityKey source = null;


   // Remove the relationships
    try{
    for (int i=0; i<relSize; i++) {
      source = (EntityKey)sources.get(i);

      if (category.isDebug4On())
          category.debug4("Removing relationship '"  +  "' between '" + source + "' and '" +
                            target + "'.");


      RelationshipValue relValue  = (RelationshipValue)relationshipFactory.makeContent();
      relValue.setSource(source);
      relValue.setTarget(target);
      QueryValue filter = new RelationshipQuery(relValue);
      Collection collection = executeQuery(filter);

      Object[] objArray = collection.toArray();

      for (int j = 0; j < objArray.length; j++) {
              Persistent relationship = (Persistent)objArray[j];
              relationship.delete(persistSession.getLock());
      }

    }

    persistSession.save();

    }catch (Exception e) {
      persistSession.rollback();
      category.error ( e);
      throw new OMIllegalStateException ("Failed to remove the relationship due to: " + e.getMessage());
    }
    finally{
     persistSession.release();
    }


  }

  /**
   * For each source, deletes the single row, if any, that sourceQuery finds once its SOURCE
   * attribute holds that source. It then creates a DEFAULTASSOCIATION row to target and, when
   * addAssociation[i] is true, an ASSOCIATION row as well. addAssociation must be at least as long
   * as sources, and two matches for one source abort and roll back the batch.
   */
  public void setDefaultRelationship(QueryValue sourceQuery, EntityKey[] sources,
                                     EntityKey target, boolean[] addAssociation)
  throws OMIllegalStateException, OMIllegalArgumentException {


    int relSize = sources.length;
    EntityKey source = null;

    // Set the Attribute
    AttributeAccess attrib = (AttributeAccess) sourceQuery;


    // Create the relationship
    try{
    for (int i=0; i<relSize; i++) {
      source = sources[i];

      if (category.isDebug4On())
          category.debug4("Setting default relationship '"  +  "' between '" + source + "' and '" + target + "'.");

      // Setting SOURCE changes the caller's sourceQuery, which keeps the last source after the
      // call returns.
      attrib.setAttributeValue("SOURCE", sources[i]);
      Collection collection = this.executeQuery(sourceQuery);
       if (collection.size() > 1)
           throw new OMIllegalStateException("The relationship table is in a corrupt state.");
       else if(collection.size() > 0){
          Object[] array = collection.toArray();
         Persistent relationship = (Persistent)array[0];
       relationship.delete(persistSession.getLock());
      }
      RelationshipValue relValue  = (RelationshipValue)relationshipFactory.makeContent();
      relValue.setSource(sources[i]);
      relValue.setTarget(target);
      // Always the DEFAULTASSOCIATION literal, the same one that addRelationships and
      // setRelationships check before replacing an existing default.
      relValue.setRole("DEFAULTASSOCIATION");

      persistSession.create(descriptor.getPersistentName(), (Content)relValue);

      if(addAssociation[i]) {
       relValue  = (RelationshipValue)relationshipFactory.makeContent();
       relValue.setSource(sources[i]);
       relValue.setTarget(target);
       relValue.setRole("ASSOCIATION");
       persistSession.create(descriptor.getPersistentName(), (Content)relValue);


     }


    }

    persistSession.save();

    }catch (Exception e) {
        persistSession.rollback();
        category.error ( e);
        throw new OMIllegalStateException ("Failed to set default relationship due to: " + e.getMessage());
        }
      finally{
     persistSession.release();
       }


  }

/**
 * First deletes every row found by a filter carrying only target, then creates the given rows as
 * addRelationships does, including the DEFAULTASSOCIATION replacement through sourceQuery.
 * Everything is saved once at the end; on failure rollback is called before the exception is
 * logged and rethrown.
 */
public void setRelationships(QueryValue sourceQuery, EntityKey[] sources, EntityKey target,
                              String[] roles, boolean[] addAssociation)
throws OMIllegalStateException, OMIllegalArgumentException {



  int relSize = sources.length;

  // Set the Attribute
  AttributeAccess attrib = (AttributeAccess) sourceQuery;


  // Create the relationship
  try{



// First delete all existing relations to the target.
RelationshipValue relValue  = (RelationshipValue)relationshipFactory.makeContent();

// Only the target is set on this value; the filter built from it selects the existing rows that
// are deleted before any new row is created.
relValue.setTarget(target);

QueryValue filter = new RelationshipQuery(relValue);
Collection collection = this.executeQuery(filter);
Object[] objArray = collection.toArray();
 for (int i = 0; i < objArray.length; i++) {
     Persistent relationship = (Persistent)objArray[i];
     relationship.delete(persistSession.getLock());
 }

  for (int i=0; i<relSize; i++) {

       if (category.isDebug4On())
          category.debug4("Set relationship '"  +  roles[i] + "' between '" + sources[i] + "' and '" + target + "'.");

      // Remove existing default.
      if(roles[i].equals("DEFAULTASSOCIATION")) {
       attrib.setAttributeValue("SOURCE", sources[i]);
       collection = this.executeQuery(sourceQuery);
         if (collection.size() > 1)
             throw new OMIllegalStateException("The relationship table is in a corrupt state.");
         else if(collection.size() > 0){
            Object[] array = collection.toArray();
          Persistent relationship = (Persistent)array[0];
       relationship.delete(persistSession.getLock());
        }
      }

      relValue  = (RelationshipValue)relationshipFactory.makeContent();
      relValue.setSource(sources[i]);
      relValue.setTarget(target);
      relValue.setRole(roles[i]);

      persistSession.create(descriptor.getPersistentName(), (Content)relValue);
      if(addAssociation[i] ) {
       relValue  = (RelationshipValue)relationshipFactory.makeContent();
       relValue.setSource(sources[i]);
       relValue.setTarget(target);
       relValue.setRole("ASSOCIATION");
       persistSession.create(descriptor.getPersistentName(), (Content)relValue);

      }

  }


  persistSession.save();

   }catch (Exception e) {
    persistSession.rollback();
    category.error ( e);
  throw new OMIllegalStateException ("Failed to Set the relationship due to: " + e.getMessage());
   }
   finally{
    	persistSession.release();
  }




}

    /**
     * Works like the overload above but without the DEFAULTASSOCIATION lookup. Rows found by a
     * target-only filter are deleted, then each source gets a row with roles[i] and optionally an
     * ASSOCIATION row, and a single save follows. With an empty sources array the method still
     * deletes the existing rows and saves.
     */
    public void setRelationships(EntityKey[] sources,EntityKey target,
                                  String[] roles, boolean[] addAssociation)
  throws OMIllegalStateException, OMIllegalArgumentException {



    int relSize = sources.length;


    // Create the relationship
    try{



/*
  First delete all existing relations to this node.
*/

RelationshipValue relValue  = (RelationshipValue)relationshipFactory.makeContent();

relValue.setTarget(target);

QueryValue filter = new RelationshipQuery(relValue);
Collection collection = this.executeQuery(filter);
Object[] objArray = collection.toArray();
 for (int i = 0; i < objArray.length; i++) {
     Persistent relationship = (Persistent)objArray[i];
     relationship.delete(persistSession.getLock());
 }

    for (int i=0; i<relSize; i++) {

       if (category.isDebug4On())
          category.debug4("Set relationship '"  +  roles[i] + "' between '" + sources[i] + "' and '" + target + "'.");


        relValue  = (RelationshipValue)relationshipFactory.makeContent();
        relValue.setSource(sources[i]);
        relValue.setTarget(target);
        relValue.setRole(roles[i]);

        persistSession.create(descriptor.getPersistentName(), (Content)relValue);
        if(addAssociation[i] ) {
          relValue  = (RelationshipValue)relationshipFactory.makeContent();
          relValue.setSource(sources[i]);
          relValue.setTarget(target);
          relValue.setRole("ASSOCIATION");
          persistSession.create(descriptor.getPersistentName(), (Content)relValue);

        }

    }


    persistSession.save();

     }catch (Exception e) {
      persistSession.rollback();
      category.error ( e);
    throw new OMIllegalStateException ("Failed to Set the relationship due to: " + e.getMessage());
     }
     finally{
      	persistSession.release();
    }




  }
}
