/*
 * Carries the outcome of an operation on one entity key: the key, an exception and a success flag,
 * each set and read on its own.
 */
package com.caldazo.om.support.common;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityKeyResult;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

public class EntityKeyResultBase implements EntityKeyResult
{
	protected EntityKey 	entityKey = null;
	protected Exception 	exception = null;
	/**
	 * Defaults to false and is not tied to whether an exception was set, so callers set it
	 * explicitly.
	 */
	protected boolean 		success   = false;
	
	/**
	 * Both getters throw OMIllegalStateException until their field is set, and the setters reject
	 * null, so a value cannot be cleared once set.
	 */
	public EntityKey getEntityKey() throws OMIllegalStateException
	{
		if ( null == entityKey )
		{
			throw 
			new OMIllegalStateException("The EntityKey for this result object has not been set.");
		}
		
		return entityKey;
	}

	public void setEntityKey(EntityKey key) 
		throws OMIllegalArgumentException, OMIllegalStateException
	{
		if ( null == key )
		{
			throw 
			new OMIllegalArgumentException("A valid EntityKey must be supplied.");
		}
		
		this.entityKey = key;
	}

	public Exception getException() 
		throws OMIllegalStateException
	{
		if ( null == exception )
		{
			throw new
			OMIllegalStateException("The Exception for this result object has not been set.");
		}

		
		return this.exception;
	}

	public void setException(Exception ex)
		throws OMIllegalArgumentException, OMIllegalStateException
	{
		if ( null == ex )
		{
			throw 
			new OMIllegalArgumentException("A valid Exception must be supplied.");		
		}
		
		this.exception = ex;
	}

	public void setSuccess(boolean success)
		throws OMIllegalArgumentException, OMIllegalStateException
	{
		this.success = success;
	}

	public boolean isSuccess()
		throws OMIllegalStateException
	{
		return this.success;
	}
}
