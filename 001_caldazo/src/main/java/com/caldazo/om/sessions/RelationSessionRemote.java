package com.caldazo.om.sessions;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityKeyIterator;
import com.caldazo.om.common.EntityKeyResult;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.exceptions.CardinalityException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.reflection.RelationDescriptor;

import java.rmi.RemoteException;

/**
 * RMI counterpart of RelationSession: the same operations and exceptions plus RemoteException.
 * Keys, QueryValue, the descriptor and results cross RMI, so they must be serializable or remote.
 */
public interface RelationSessionRemote extends SessionRemote {
	  /** 
	   * Returns a list of strings for the valid relation role types. 
	   * @return String[], the supported roles
	   */
	  String[]
	  getRoleTypes () 
	  throws RemoteException, OMIllegalStateException;

	  /** 
	   * Returns the list of QueryTypes supported by the queryValue
	   * when used in queryRelatedKeys.
	   *
	   * @throws RemoteException remote error.
	   */
	  String[] getQueryTypes()
	  throws OMIllegalStateException, RemoteException;

	  /** 
	   * Returns the metadata for this relation
	   * @return RelationDescriptor, note this is an interface
	  */
	  RelationDescriptor getRelationDescriptor()
	  throws RemoteException, OMIllegalStateException;
	    
	  //  Various methods for Query addition
	  QueryValue makeQueryValue(String queryType)
	  throws RemoteException, OMIllegalStateException, OMIllegalArgumentException;

	  /** 
	   * Query the available relations using the specified query
	   * @param source to use as the reference point
	   * @param query to filter the related keys.
	   * @return EntityKeyIterator, note this is an interface
	   */
	  EntityKeyIterator queryRelatedKeys(EntityKey source,  QueryValue query)
	  throws RemoteException, OMIllegalStateException, OMIllegalArgumentException, 
	  	com.caldazo.om.exceptions.UnsupportedOperationException;
	    
	  /**
	   * CardinalityException is declared on add and remove but not on check, matching
	   * RelationSession.
	   */
	  boolean checkRelationByKeys(
	      EntityKey source,
	      EntityKey target,
	      String role)
	  throws
	    RemoteException, OMIllegalStateException, OMIllegalArgumentException, 
		com.caldazo.om.exceptions.UnsupportedOperationException;  

	  /**
	   * A RemoteException does not tell whether the relation was added or removed on the server,
	   * so a retry may act twice.
	   */
	  EntityKeyResult addRelationByKeys(
	      EntityKey source,
	      EntityKey target,
	      String role)
	  throws
	    RemoteException, OMIllegalStateException, OMIllegalArgumentException, 
		com.caldazo.om.exceptions.UnsupportedOperationException,
	    CardinalityException;  

	  EntityKeyResult removeRelationByKeys(
	      EntityKey source,
	      EntityKey target,
	      String role)
	  throws
	    RemoteException, OMIllegalStateException, OMIllegalArgumentException, 
		com.caldazo.om.exceptions.UnsupportedOperationException,
	    CardinalityException;  


}
