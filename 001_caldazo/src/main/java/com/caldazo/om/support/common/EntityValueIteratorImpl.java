package com.caldazo.om.support.common;

import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;

/**
 * This class is provided as a convenience for use with the OM Framework. It
 * implements the EntityValueIterator and provides a backing store with an array 
 * of EntityValues. 
 */

public final class EntityValueIteratorImpl extends UnicastRemoteObject 
		implements EntityValueIterator
{
	/**
	 * The iterator is exported for remote calls, so this value fixes its serialized form.
	 */
	static final long serialVersionUID = 7821318770073278246L;
	private EntityValue[] data = null;                  
	private int             cursor = 0;               
   
	/**
	 * Copies the array, so the caller's array is unaffected by the clearing in getNext. A null
	 * array is treated as empty.
	 */
	public EntityValueIteratorImpl( EntityValue[]  results )
	                     throws OMIllegalArgumentException, java.rmi.RemoteException
	{
		if ( results == null )
		{
			data = new EntityValue[0];
		}
		else                     
		{                        
			data = new EntityValue[results.length];                 
			System.arraycopy( results, 0, data, 0, results.length );
		}                        
	}
	
	public EntityValueIteratorImpl(Collection<EntityValue> results) 
		throws OMIllegalArgumentException, java.rmi.RemoteException
	{
		if ( null == results)
		{
			data = new EntityValue[0];
		}
		else
		{
			// The array is sized to the collection, so toArray fills it directly. Elements must be
			// EntityValue instances.
			data = results.toArray(new EntityValue[results.size()]);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.caldazo.om.common.EntityValueIterator#getNext(int)
	 */
	public EntityValue[] getNext( int howMany ) 
							throws java.rmi.RemoteException, 
									OMIllegalStateException, 
										OMIllegalArgumentException
	{
		// Reached only after release. Callers then receive empty arrays instead of an error.
		if ( data == null )
		{                        
			return new EntityValue[0];
		}                        
   
		// A negative count is treated as zero, so nothing is returned and the cursor does not
		// move.
		if ( howMany < 0 )       
		{                        
			howMany = 0;
		}                        

		int payload = howMany;
	
		// If the requested amount is going to extend beyond the end
		// of the array, only return those left.
		if ( howMany > (data.length - cursor) )                       
		{                        
			// For example, 3 values, cursor 1 and howMany 10 give payload 2, and the cursor
			// becomes 3.
			payload = data.length - cursor;
		}                        
   
		// An array of length zero tells the caller that no values remain.
		EntityValue[] request = new EntityValue[payload];                     
		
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
	 * Releases every value, including unread ones. A later getNext returns nothing.
	 */
	public void release() throws java.rmi.RemoteException
	{
		data = null;
		cursor = 0;
	}
}
