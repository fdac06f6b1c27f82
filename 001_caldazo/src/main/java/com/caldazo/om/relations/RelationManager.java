/*
 * Declares the server-side operations on relationships between entity keys. Some work on one
 * relation at a time, identified by source, target and role. Others work in bulk through a
 * QueryValue or arrays of keys, roles and flags. The single-relation add and remove calls return
 * an EntityKeyResult and declare CardinalityException; the bulk calls return nothing.
 */
package com.caldazo.om.relations;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityKeyIterator;
import com.caldazo.om.common.EntityKeyResult;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.exceptions.CardinalityException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.util.List;

/**
 * Each operation declares checked OM exceptions for illegal state and illegal arguments, so
 * callers must handle both on every call.
 */
public interface RelationManager {
	  /** 
	   * Query the available relations using the specified query
	   * @param query to filter the related keys.
	   * @return EntityKeyIterator, note this is an interface
	   */
	  EntityKeyIterator queryRelatedKeys(QueryValue query) throws OMIllegalStateException, OMIllegalArgumentException, com.caldazo.om.exceptions.UnsupportedOperationException;
	    
	  /**
	   * Reports through a boolean whether a relation with this role joins source to target.
	   */
	  boolean checkRelationship(
		      EntityKey source,
		      EntityKey target,
		      String role)
		  throws
		    OMIllegalStateException,
		    OMIllegalArgumentException,
		    com.caldazo.om.exceptions.UnsupportedOperationException;  

	  /**
	   * Creates one relation and returns the outcome as an EntityKeyResult.
	   */
	  EntityKeyResult addRelationship(
		      EntityKey source,
		      EntityKey target,
		      String role)
		  throws
		    OMIllegalStateException,
		    OMIllegalArgumentException,
		    com.caldazo.om.exceptions.UnsupportedOperationException,
		    CardinalityException;  

	  /**
	   * Deletes one relation named by source, target and role, with the same failures as
	   * addRelationship.
	   */
	  EntityKeyResult removeRelationship(
		      EntityKey source,
		      EntityKey target,
		      String role)
		  throws
		    OMIllegalStateException,
		    OMIllegalArgumentException,
		    com.caldazo.om.exceptions.UnsupportedOperationException,
		    CardinalityException;  

	/**
	 * Returns a raw List instead of the EntityKeyIterator that queryRelatedKeys returns.
	 */
	public List queryEntityValues(QueryValue qv)
			throws OMIllegalStateException, OMIllegalArgumentException, com.caldazo.om.exceptions.UnsupportedOperationException;


	/**
	 * Does not declare UnsupportedOperationException, unlike the query methods.
	 */
	public void removeAllRelationships(QueryValue qv)
			throws OMIllegalStateException, OMIllegalArgumentException;

	/**
	 * Takes one target key together with arrays of source keys, roles and link flags, plus a
	 * QueryValue.
	 */
	public void addRelationships(QueryValue qv, EntityKey[] sources, EntityKey target, String[] roles, boolean[] entityIsLinkFlags)
			throws OMIllegalStateException, OMIllegalArgumentException;

	/**
	 * The raw List parameter fixes no element type.
	 */
	public void removeRelationships(List keys, EntityKey entityKey)
			throws OMIllegalStateException, OMIllegalArgumentException;

	/**
	 * Has the same shape as addRelationships but takes no roles array.
	 */
	public void setDefaultRelationship(QueryValue qv, EntityKey[] objKeys, EntityKey entKey, boolean[] entityIsLinkFlags)
			throws OMIllegalStateException, OMIllegalArgumentException;

	/**
	 * Overload without a QueryValue.
	 */
	public void setRelationships(EntityKey[] objKeys, EntityKey entKey, String[] roles, boolean[] entityIsLinkFlags)
			throws OMIllegalStateException, OMIllegalArgumentException;

	/**
	 * Overload that also takes a QueryValue.
	 */
	public void setRelationships(QueryValue qv, EntityKey[] objKeys, EntityKey entKey, String[] roles, boolean[] entityIsLinkFlags)
			throws OMIllegalStateException, OMIllegalArgumentException;
}
