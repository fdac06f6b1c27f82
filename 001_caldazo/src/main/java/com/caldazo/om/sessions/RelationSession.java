package com.caldazo.om.sessions;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityKeyIterator;
import com.caldazo.om.common.EntityKeyResult;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.exceptions.CardinalityException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.reflection.RelationDescriptor;

/**
 * Session over one relation type. Roles passed to the by-keys methods come from getRoleTypes.
 * Queries come from makeQueryValue with a type from getQueryTypes.
 */
public interface RelationSession extends Session {
	  /** For consistent interception */
	  String SESSIONTYPE = "Relation";

	  /** 
	   * Returns a list of strings for the valid relation role types. 
	   * @return String[], the supported roles
	   */
	  String[]
	  getRoleTypes () 
	  throws OMIllegalStateException;

	  /** 
	   * Returns the list of queryTypes supported by the queryValue
	   * when used in queryRelatedKeys.
	   */
	  String[] getQueryTypes()
	  throws OMIllegalStateException;
	    
	  /** 
	   * Returns the metadata for this relation
	   * @return RelationDescriptor, note this is an interface
	  */
	  RelationDescriptor getRelationDescriptor()
	  throws OMIllegalStateException;
	    
	  //  Various methods for Query addition
	  QueryValue makeQueryValue(String queryType)
	  throws OMIllegalStateException, OMIllegalArgumentException;

	  /** 
	   * Query the available relations using the specified query
	   * @param source to use as the reference point
	   * @param query to filter the related keys.
	   * @return EntityKeyIterator, note this is an interface
	   */
	  EntityKeyIterator queryRelatedKeys(EntityKey source,  QueryValue query)
	  throws OMIllegalStateException, OMIllegalArgumentException, com.caldazo.om.exceptions.UnsupportedOperationException;
	    
	  /**
	   * checkRelationByKeys only reads and does not declare CardinalityException.
	   * addRelationByKeys and removeRelationByKeys do, so both changes can be refused on
	   * cardinality grounds, as reported by getRelationDescriptor.
	   */
	  boolean checkRelationByKeys(
	      EntityKey source,
	      EntityKey target,
	      String role)
	  throws
	    OMIllegalStateException,
	    OMIllegalArgumentException,
	    com.caldazo.om.exceptions.UnsupportedOperationException;  

	  EntityKeyResult addRelationByKeys(
	      EntityKey source,
	      EntityKey target,
	      String role)
	  throws
	    OMIllegalStateException,
	    OMIllegalArgumentException,
	    com.caldazo.om.exceptions.UnsupportedOperationException,
	    CardinalityException;  

	  /**
	   * Removal also declares CardinalityException, so deleting a link can fail just as adding one
	   * can.
	   */
	  EntityKeyResult removeRelationByKeys(
	      EntityKey source,
	      EntityKey target,
	      String role)
	  throws
	    OMIllegalStateException,
	    OMIllegalArgumentException,
	    com.caldazo.om.exceptions.UnsupportedOperationException,
	    CardinalityException;  
}
