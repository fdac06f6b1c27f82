package com.caldazo.om.support.common;

import com.caldazo.om.common.EntityKeyResult;
import com.caldazo.om.common.EntityKeyResultIterator;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;

/**
 * This class is provided as a convenience for use with the OM Framework. It
 * implements EntityKeyResultIterator and provides a backing store with an array 
 * of EntityKeyResult. 
 */

public final class EntityKeyResultIteratorImpl extends UnicastRemoteObject 
		implements EntityKeyResultIterator
{
	/**
	 * The cursor is the index of the next result to hand out and only moves forward.
	 */
	private EntityKeyResult[]	data   = null;                  
	private int         cursor = 0;               
   
	/**
	 * Copies the array, so the caller may reuse or change it afterwards. A null array is treated
	 * as empty.
	 */
	public EntityKeyResultIteratorImpl( EntityKeyResult[]  results )
	                     throws OMIllegalArgumentException, 
	                            java.rmi.RemoteException
	{
		if ( results == null )
		{
			data = new EntityKeyResult[0];
		}
		else                     
		{                        
			data = new EntityKeyResult[results.length];
			System.arraycopy( results, 0, data, 0, results.length );
		}
	}
	
	public EntityKeyResultIteratorImpl( Collection results)
		throws OMIllegalArgumentException, 
			java.rmi.RemoteException
	{
		if ( null == results)
		{
			data = new EntityKeyResult[0];
		}
		else
		{
			// Every element must be an EntityKeyResult, or toArray throws ArrayStoreException.
			data = (EntityKeyResult[])(EntityKeyResult[])results.toArray(new EntityKeyResult[0]);
		}
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.caldazo.om.common.EntityKeyResultIterator#getNext(int)
	 */
	public EntityKeyResult[] getNext( int howMany ) 
	                         throws java.rmi.RemoteException, 
	                                OMIllegalStateException, 
	                                OMIllegalArgumentException
	{
		// Only release sets data to null. Calls after it return an empty array instead of failing.
		if ( data == null )
		{
			return new EntityKeyResult[0];
		}
		
		// A negative request is clamped to zero, giving an empty array without moving the cursor.
		if ( howMany < 0 )
		{
			howMany = 0;
		}
		
		int payload = howMany;
	
		// If the requested amount is going to extend beyond the end
		// of the array, only return those left.
		if ( howMany > (data.length - cursor) )                       
		{                        
			// For example, 7 results, cursor 5 and howMany 4 give payload 2, and the cursor moves
			// to 7.
			payload = data.length - cursor;
		}                        
   
		// The result is sized to what is actually returned, so a length of zero means the iterator
		// is exhausted.
		EntityKeyResult[] request = new EntityKeyResult[payload];
		
		// Fill a new array with the ones requested. 
		for( int i = 0, j = payload; j != 0; i++ )                       
		{                        
			request[i] = data[cursor+i];
			data[cursor+i] = null; // allow garbage collection
			j--;
		}
		 
		// Increment the cursor by as many as were returned.
		cursor += payload;
		
		return request;
	}

	/**
	 * Discards unread results as well. The iterator cannot be restarted.
	 */
	public void release() throws java.rmi.RemoteException
	{
		data = null;
		cursor = 0;
	}
}
