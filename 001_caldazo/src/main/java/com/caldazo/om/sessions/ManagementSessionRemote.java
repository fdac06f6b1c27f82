/*
 * RMI counterpart of ManagementSession. It mirrors each method and adds RemoteException, so
 * network failures reach the caller alongside the domain errors. Results such as EntityDescriptor
 * and EntityValue return under the usual RMI rules, as serialized copies unless they are remote
 * objects.
 */
package com.caldazo.om.sessions;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityKeyIterator;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.exceptions.CreateException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.exceptions.UpdateException;
import com.caldazo.om.reflection.EntityDescriptor;

import java.rmi.RemoteException;

/**
 * Extends SessionRemote, so it also inherits makeProxy, release and ping.
 */
public interface ManagementSessionRemote extends SessionRemote {
  /**
   * EntityDescriptor is Serializable, so the client receives a copy of the metadata.
   */
  EntityDescriptor getEntityDescriptor()
  throws OMIllegalStateException, RemoteException;

  /**
   * Supplies the value a client fills before it calls createEntityByValue.
   */
  EntityValue makeEntityValue()
  throws OMIllegalStateException, RemoteException;

  /**
   * The returned names are the values that makeQueryValue accepts.
   */
  String[] getQueryTypes()
  throws OMIllegalStateException, RemoteException;

  /**
   * queryType would come from getQueryTypes on the same session.
   */
  QueryValue makeQueryValue(String queryType)
  throws OMIllegalArgumentException, OMIllegalStateException, RemoteException;

  // query related methods
  EntityValueIterator queryEntityValues(QueryValue queryValue, String[] filter)
  throws RemoteException, OMIllegalStateException, OMIllegalArgumentException;

  /**
   * Unlike queryEntityValues, this may throw UnsupportedOperationException, and it takes no
   * attribute filter.
   */
  EntityKeyIterator queryEntityKeys(QueryValue queryValue)
  throws RemoteException, OMIllegalStateException, OMIllegalArgumentException,
          com.caldazo.om.exceptions.UnsupportedOperationException;

  // individual methods
  EntityValue getEntityValueByKey(EntityKey key, String[] filter)
  throws RemoteException, OMIllegalStateException, ObjectNotFoundException,
          OMIllegalArgumentException;

  /**
   * @param value the EntityValue whose key is null signifying that the caller
   * wants to create that object on the server.
   * @return the EntityKey representing the new object.
   */
  EntityKey createEntityByValue(EntityValue value)
  throws RemoteException, OMIllegalStateException, OMIllegalArgumentException,
      CreateException,
          com.caldazo.om.exceptions.UnsupportedOperationException;

  /**
   * Distinguishes a missing key from an unsupported removal, besides failures of the transport.
   */
  void removeEntityByKey(EntityKey key)
  throws RemoteException, OMIllegalStateException, OMIllegalArgumentException,
      ObjectNotFoundException,
          com.caldazo.om.exceptions.UnsupportedOperationException;

  /**
   * Uses separate exceptions for a failed write and a missing target, as ManagementSession does.
   */
  void setEntityByValue(EntityValue value)
  throws RemoteException, OMIllegalStateException, OMIllegalArgumentException, UpdateException,
      ObjectNotFoundException,
          com.caldazo.om.exceptions.UnsupportedOperationException;
}
