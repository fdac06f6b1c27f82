package com.caldazo.service.session;

import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.spi.session.ManagementSessionLocal;
import com.caldazo.service.spi.session.ManagementSessionRemote;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityKeyIterator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.service.spi.transfer.QueryValue;

import java.rmi.RemoteException;

/**
 * <code>GenericManagementSessionLocal</code>.
 *
 */
public abstract class GenericManagementSessionLocal extends GenericSessionLocal implements ManagementSessionLocal {


  /**
   * The entity type we are "managing"
   */
  protected String entityType = null;

  // all further fields are in the base class

  /**
   * Creates a new instance of <code>GenericManagementSessionLocal</code>
   * wrapping the specified remote management session.
   * @param entityType <code>String</code> entity type we are managing
   * @param sessionURN <code>String</code> unique identifier for this session
   * @param session <code>ManagementSessionRemote</code> instance
   */
  public GenericManagementSessionLocal(String entityType, String sessionURN,
                                       ManagementSessionRemote session)
  throws OMIllegalArgumentException {

    // construct the base object
    super(sessionURN, session);

    // Store the entity type
    this.entityType = entityType;
  }

  // ========================================================================
  // implementation of the Session interface
  // ========================================================================

  /**
   * Returns the entity type that this <code>Session</code> instance 
   * is managing
   * @return the  entity type
   */
  public String getEntityType() {
    // This may be null, because the constructor stores it without a check.
    return entityType;
  }

  // ========================================================================
  // implementation of the ManagementSessionLocal interface
  // ========================================================================

  /**
   * Returns an <code>EntityValueIterator</code> instance to access the values
   * of the Entities that match the non-null selection attributes.
   * Note that this reference must be released before the Session is released.
   * @param queryValue <code>QueryValue</code> instance for the query
   * @return <code>EntityValueIterator</code> instance
   * @throws OMException
   */
  public EntityValueIterator queryEntityValues(QueryValue queryValue)
  throws OMException {
    try {
      // The cast holds because the constructor only accepts a ManagementSessionRemote. An
      // OMException from the remote side passes through unchanged, and only a RemoteException is
      // logged and wrapped.
      return ((ManagementSessionRemote)session).queryEntityValues(queryValue);
    } catch (RemoteException e) {
      // getLogger(this) resolves the logger of the runtime subclass, not of this class.
      this.getLogger(this).error(35, e);
      throw new OMException(e);
    }
  }

  /**
   * Returns an <code>EntityKeyIterator</code> instance to access the keys
   * of the Entities that match the non-null selection attributes.
   * Note that this reference must be released before the Session is released.
   * @param queryValue <code>QueryValue</code> instance for the query
   * @return <code>EntityKeyIterator</code> instance
   * @throws OMException
   */
  public EntityKeyIterator queryEntityKeys(QueryValue queryValue)
  throws OMException {
    try {
      // The wrapping is the same as in queryEntityValues: a RemoteException becomes an
      // OMException, and an OMException passes through.
      return ((ManagementSessionRemote)session).queryEntityKeys(queryValue);
    } catch (RemoteException e) {
      this.getLogger(this).error(35, e);
      throw new OMException(e);
    }
  }

  /**
   * Returns a <code>EntityValue</code> instance for the Entity with the 
   * Entity Key matching the specified <code>EntityKey</code> object.
   * The Entity Value instance is considered as a Shallow value containing
   * the mandatory Entity Key attributes and any of the optional attributes
   * specified by the optional String array.
   * @param entityKey <code>EntityKey</code> instance
   * @param attributeList optional array of <code>String</code> attribute names
   * @return <code>EntityValue</code> instance
   * @throws OMException
   */
  public EntityValue getEntityValueByKey(EntityKey entityKey,
                                         String[] attributeList)
  throws OMException {
    try {
      // attributeList is forwarded exactly as given, and a null value is forwarded too.
      return ((ManagementSessionRemote)session)
      .getEntityValueByKey(entityKey, attributeList);
    } catch (RemoteException e) {
      this.getLogger(this).error(35, e);
      throw new OMException(e);
    }
  }

  /**
   * Creates an Entity instance as described by EntityValue instance 
   * provided.
   * A null EntityValue instance will cause automatic EntityKey creation.
   * The primary key attributes in the EntityValue instance will be ignored
   * if the primary key creation is automatic.
   * @param entityValue <code>EntityValue</code> instance
   * @return <code>EntityKey</code> instance
   * @throws OMException
   */
  public EntityKey createEntityByValue(EntityValue entityValue)
  throws OMException {
    try {
      // A null entityValue is forwarded as is, and by the contract above it asks for automatic key
      // creation.
      return ((ManagementSessionRemote)session)
      .createEntityByValue(entityValue);
    } catch (RemoteException e) {
      this.getLogger(this).error(35, e);
      throw new OMException(e);
    }
  }

  /**
   * Removes the Entity instance with the Entity Key matching the specified
   * <code>EntityKey</code> object.
   * All attributes in the EntityKey instance must be non-null.
   * @param entityKey <code>EntityKey</code> instance
   * @throws OMException
   */
  public void removeEntityByKey(EntityKey entityKey)
  throws OMException {
    // Nothing is returned here, so success is shown only by the absence of an exception.
    try {
      ((ManagementSessionRemote)session).removeEntityByKey(entityKey);
    } catch (RemoteException e) {
      this.getLogger(this).error(35, e);
      throw new OMException(e);
    }
  }

  /**
   * Modifies an Entity instance as described by EntityValue instance.
   * The primary key attributes in the EntityValue instance must be non-null.
   * @param entityValue <code>EntityValue</code> instance
   * @throws OMException
   */
  public void setEntityByValue(EntityValue entityValue)
  throws OMException {
    // Nothing is returned here, so success is shown only by the absence of an exception.
    try {
      ((ManagementSessionRemote)session).setEntityByValue(entityValue);
    } catch (RemoteException e) {
      this.getLogger(this).error(35, e);
      throw new OMException(e);
    }
  }
}
