package com.caldazo.service.session;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.ManagementSessionRemote;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityKeyIterator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.service.spi.transfer.QueryValue;

import java.rmi.RemoteException;

/**
 * <code>GenericManagementSessionRemote</code>
 *
 */
public abstract class GenericManagementSessionRemote extends GenericSessionRemote
implements ManagementSessionRemote {

  /**
   * The entity type we are "managing"
   */
  private String entityType = null;

  /**
   * Creates a new instance of <code>GenericManagementSessionRemote</code>.
   * Use the ServerDN as the session DN as the default.
   * @param entityType <code>String</code> entity type we are managing
   * @param sessionURN <code>String</code> session URN
   * @throws RemoteException
   */
  public GenericManagementSessionRemote (String entityType, String sessionURN)
  throws RemoteException {
    // use the base object
    super(sessionURN);

    // Store the entity type we are managing
    this.entityType = entityType;
  }

  /**
   * Creates a new instance of <code>GenericManagementSessionRemote</code>.
   * @param entityType <code>String</code> entity type we are managing
   * @param sessionURN <code>String</code> session URN
   * @param sessionDN <code>String</code> session DN
   * @throws RemoteException
   */
  public GenericManagementSessionRemote (String entityType, String sessionURN, String sessionDN)
  throws RemoteException {
    // use the base object
    super(sessionURN, sessionDN);

    // Store the entity type we are managing
    this.entityType = entityType;
  }

  // ========================================================================
  // implementation of the Session interface
  // ========================================================================

  /**
   * Returns the entity this <code>Session</code> manages
   * @return <code>String</code> entity type this <code>Session</code> manages
   */
  public String getEntityType () {
    // This is set once in the constructor and never validated, so it may be null. The base
    // constructor only checks the URN and the DN.
    return entityType;
  }


  // ========================================================================
  // implementation of the ManagementSessionRemote interface
  // ========================================================================

  /**
   * Returns an <code>EntityValueIterator</code> instance to access the values
   * of the Entities that match the non-null selection attributes.
   * Note that this reference must be released before the Session is released.
   * This default implementation returns null.
   * @param queryValue <code>QueryValue</code> instance for the query
   * @return <code>EntityValueIterator</code> instance
   * @throws OMException
   * @throws RemoteException
   */
  public EntityValueIterator queryEntityValues(QueryValue queryValue)
  throws RemoteException, OMException {
    // A subclass that does not override this hands a null iterator to remote callers and to
    // GenericManagementSessionLocal, which returns it unchanged. Callers must check for null
    // before iterating or releasing it.
    return null;
  }

  /**
   * Returns an <code>EntityKeyIterator</code> instance to access the keys
   * of the Entities that match the non-null selection attributes.
   * Note that this reference must be released before the Session is released.
   * This default implementation returns null.
   * @param queryValue <code>QueryValue</code> instance for the query
   * @return <code>EntityKeyIterator</code> instance
   * @throws OMException
   * @throws RemoteException
   */
  public EntityKeyIterator queryEntityKeys(QueryValue queryValue)
  throws RemoteException, OMException {
    // The default is null, as in queryEntityValues, so callers receive null rather than an empty
    // iterator.
    return null;
  }

  /**
   * Returns a <code>EntityValue</code> instance for the Entity with the 
   * Entity Key matching the specified <code>EntityKey</code> object.
   * The Entity Value instance is considered as a Shallow value containing
   * the mandatory Entity Key attributes and any of the optional attributes
   * specified by the optional String array.
   * This default implementation returns null.
   * @param entityKey <code>EntityKey</code> instance
   * @param attributeList optional array of <code>String</code> attribute names
   * @return <code>EntityValue</code> instance
   * @throws OMException
   * @throws RemoteException
   */
  public EntityValue getEntityValueByKey(EntityKey entityKey,
                                         String[] attributeList)
  throws RemoteException, OMException {
    // When this default is not overridden, the null result looks to a caller the same as a missing
    // entity, and attributeList is ignored.
    return null;
  }

  /**
   * Creates an Entity instance as described by EntityValue instance 
   * provided.
   * A null EntityValue instance will cause automatic EntityKey creation.
   * The primary key attributes in the EntityValue instance will be ignored
   * if the primary key creation is automatic.
   * This default implementation returns null.
   * @param entityValue <code>EntityValue</code> instance
   * @return <code>EntityKey</code> instance
   * @throws OMException
   * @throws RemoteException
   */
  public EntityKey createEntityByValue(EntityValue entityValue)
  throws RemoteException, OMException {
    // This returns null even when entityValue is null, so no key is created by default. Callers
    // that rely on automatic key creation need an override.
    return null;
  }

  /**
   * Removes the Entity instance with the Entity Key matching the specified
   * <code>EntityKey</code> object.
   * All attributes in the EntityKey instance must be non-null.
   * This default implementation does nothing.
   * @param entityKey <code>EntityKey</code> instance
   * @throws OMException
   * @throws RemoteException
   */
  public void removeEntityByKey(EntityKey entityKey)
  throws RemoteException, OMException {
  }

  /**
   * Modifies an Entity instance as described by EntityValue instance.
   * The primary key attributes in the EntityValue instance must be non-null.
   * This default implementation does nothing.
   * @param entityValue <code>EntityValue</code> instance
   * @throws OMException
   * @throws RemoteException
   */
  public void setEntityByValue(EntityValue entityValue)
  throws RemoteException, OMException {
  }
}
