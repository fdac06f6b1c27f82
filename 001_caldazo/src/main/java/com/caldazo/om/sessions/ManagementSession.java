/*
 * Declares the management session for one entity type: its metadata, new values and queries,
 * querying, and create, read, update and delete. A query normally follows getQueryTypes, then
 * makeQueryValue, then queryEntityValues or queryEntityKeys. Creation starts from makeEntityValue
 * and ends with createEntityByValue, which returns the new key.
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

/**
 * Sessions of this kind report "Management" through SESSIONTYPE.
 */
public interface ManagementSession extends Session {
  /** For consistent interception */
  String SESSIONTYPE = "Management";

  /**
   * Metadata for the session's entity type, not tied to any instance.
   */
  EntityDescriptor getEntityDescriptor()
  throws OMIllegalStateException;

  /**
   * Supplies an EntityValue of this session's type for the caller to fill before
   * createEntityByValue.
   */
  EntityValue makeEntityValue()
  throws OMIllegalStateException;

  /**
   * Lists the type names that makeQueryValue accepts.
   */
  String[] getQueryTypes()
  throws OMIllegalStateException;

  /**
   * queryType would come from getQueryTypes; other values may raise OMIllegalArgumentException.
   */
  QueryValue makeQueryValue(String queryType)
  throws OMIllegalArgumentException, OMIllegalStateException;

  // query related methods
  EntityValueIterator queryEntityValues(QueryValue queryValue, String[] filter)
  throws OMIllegalStateException, OMIllegalArgumentException;

  /**
   * Unlike queryEntityValues, this takes no attribute filter and may throw
   * UnsupportedOperationException.
   */
  EntityKeyIterator queryEntityKeys(QueryValue queryValue)
  throws OMIllegalStateException, OMIllegalArgumentException, com.caldazo.om.exceptions.UnsupportedOperationException;

  // individual methods
  EntityValue getEntityValueByKey(EntityKey key, String[] filter)
  throws OMIllegalStateException, ObjectNotFoundException, OMIllegalArgumentException;

  /**
   * @param value the EntityValue whose key is null signifying that the caller
   * wants to create this object on the server.
   * @return the EntityKey representing the new object.
   */
  EntityKey createEntityByValue(EntityValue value)
  throws OMIllegalStateException, OMIllegalArgumentException,
      CreateException,
          com.caldazo.om.exceptions.UnsupportedOperationException;

  /**
   * Separate exceptions tell a missing object apart from an operation this session does not
   * support.
   */
  void removeEntityByKey(EntityKey key)
  throws OMIllegalStateException, OMIllegalArgumentException,
      ObjectNotFoundException,
          com.caldazo.om.exceptions.UnsupportedOperationException;

  /**
   * UpdateException and ObjectNotFoundException tell a failed write apart from a missing target.
   */
  void setEntityByValue(EntityValue value)
  throws OMIllegalStateException, OMIllegalArgumentException, UpdateException,
      ObjectNotFoundException,
          com.caldazo.om.exceptions.UnsupportedOperationException;
}
