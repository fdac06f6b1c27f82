package com.caldazo.om.support.common;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityKeyIterator;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;

/**
 * This class is provided as a convenience for use with the OM Framework. It
 * implements EntityKeyIterator and provides a backing store with an array 
 * of EntityKeys. 
 * 
 * 
 */

public final class EntityKeyIteratorImpl extends UnicastRemoteObject 
		implements EntityKeyIterator
{
	private EntityKey[] data = null;                  
	private int         cursor = 0;               
   
	/**
	 * Copies the array, so later changes to the caller's array do not affect iteration. A null
	 * array is treated as empty.
	 */
	public EntityKeyIteratorImpl( EntityKey[]  results )
	                     throws OMIllegalArgumentException, 
	                            java.rmi.RemoteException
	{
		if ( results == null )
		{
			data = new EntityKey[0];
		}
		else                     
		{                        
			data = new EntityKey[results.length];
			System.arraycopy( results, 0, data, 0, results.length );
		}
	}
	
	public EntityKeyIteratorImpl( Collection results)
		throws OMIllegalArgumentException, 
			java.rmi.RemoteException
	{
		if ( null == results)
		{
			data = new EntityKey[0];
		}
		else
		{
			// The array returned by toArray is separate from the collection. Every element must be
			// an EntityKey, or toArray throws ArrayStoreException.
			data = (EntityKey[])(EntityKey[])results.toArray(new EntityKey[0]);
		}
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.caldazo.om.common.EntityKeyIterator#getNext(int)
	 */
	public EntityKey[] getNext( int howMany ) 
	                         throws java.rmi.RemoteException, 
	                                OMIllegalStateException, 
	                                OMIllegalArgumentException
	{
		// After release this returns only empty arrays.
		if ( data == null )
		{
			return new EntityKey[0];
		}
		
		// A negative count is treated as zero: an empty array is returned and the cursor stays
		// put.
		if ( howMany < 0 )
		{
			howMany = 0;
		}
		
		int payload = howMany;
	
		// If the requested amount is going to extend beyond the end
		// of the array, only return those left.
		if ( howMany > (data.length - cursor) )                       
		{                        
			// With 10 keys, cursor 8 and howMany 5, payload is 2 and the cursor ends at 10. Later
			// calls return empty arrays.
			payload = data.length - cursor;
		}                        
   
		// Each key is returned at most once, because its slot is cleared as it is copied.
		EntityKey[] request = new EntityKey[payload];
		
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
	 * Drops the whole array, including keys not yet read.
	 */
	public void release() throws java.rmi.RemoteException
	{
		data = null;
		cursor = 0;
	}
}
