/*
 * Holds an entity key made of three strings (entity type, primary key, server DN) and converts it
 * to and from the text form type?key?dn. The setters reject null and empty input, and the getters
 * throw while a field is unset, but unmarshal writes the fields straight from the parsed text.
 * marshal and toString share one reusable buffer per thread. unmarshal routes each server DN
 * through a per-thread map, so equal DNs parsed on one thread share a single String instance.
 */
package com.caldazo.om.support.common;

import com.caldazo.lang.CTStringBuffer;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.marshal.StringMarshallable;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.util.HashMap;

public class EntityKeyBase implements EntityKey, StringMarshallable 
{
	protected String     entityType        		 = null;
	protected String     serverDN	      		 = null;
	protected String     primaryKey	      		 = null;

	/**
	 * unmarshal splits on the first two separators, so a round trip needs entity type and primary
	 * key free of this character; for example, key "a?b" in "T?a?b?dn" parses back as key "a" and
	 * DN "b?dn".
	 */
	protected static final char  SEPARATOR   		=  '?';
	private static final long serialVersionUID 		=   	10103445991L;

	@Override
	public boolean equals ( Object object )
	{
		// If the object is null return false.
		if ( null == object || !(object instanceof EntityKey) )
		{
			return false;
		}
		
		EntityKey key = (EntityKey)object;

		// If this is the same object, return true.
		if ( key == this )
		{
			return true;
		}

		// Step through the fields and return as soon as a match fails
		try
		{
			// If any match fail, return false.
			Object[] targetArray = {
					key.getServerDN(),
					key.getPrimaryKey(),
					key.getEntityType(),
			};
			
			Object[] sourceArray = {
					this.serverDN, 
					this.primaryKey, 
					this.entityType
			};
			
			// Fields are compared as server DN, then primary key, then entity type. An unset field
			// in the other key makes its getter throw OMIllegalStateException, which the catch
			// turns into false, so two distinct objects are equal only when the other key has all
			// three fields set.
			for(int i=0;i<3;++i)
			{
				if ( !targetArray[i].equals(sourceArray[i]) )
					{
					return false;
					}
			}
			// Otherwise return true.
				return true;
		}
		catch ( OMIllegalStateException e )
		{

			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// Sums the hash of each non-null field, so an unset field adds 0 and the int sum may wrap
		// on overflow.
		int hashcode = 0;

		if ( entityType != null )
		{
			hashcode += entityType.hashCode();
		}

		if ( serverDN != null )
		{
			hashcode += serverDN.hashCode();
		}

		if ( primaryKey != null )
		{
			hashcode += primaryKey.hashCode();
		}
		
		return hashcode;
	}

	@Override
	public Object clone()
	{
		try
		{
			return super.clone();			
		}
		catch ( CloneNotSupportedException exception)
		{
			// NOTE: This place should never get executed.
			return null;
		}
	}
	

	public String getServerDN() throws OMIllegalStateException
	{
		if ( null == serverDN )
		{
			throw new OMIllegalStateException("The serverDN is null");
		}

		return serverDN;
	}

	public void setServerDN(String serverDN) 
		throws OMIllegalArgumentException,OMIllegalStateException
	{
		if ( null == serverDN)
		{
			throw new OMIllegalArgumentException("The serverDN is null");
		}

		if ( serverDN.length() == 0 )
		{
			throw new OMIllegalArgumentException("The serverDN is zero length");
		}

		this.serverDN = serverDN;
	}

	public String getEntityType() throws OMIllegalStateException
	{
		if ( null == entityType )
		{
			throw new OMIllegalStateException("The entityType is null");
		}
	
		return entityType;
	}
	
	public void setEntityType( String entityType ) 
			throws OMIllegalArgumentException,OMIllegalStateException
	{
		if ( null == entityType )
		{
			throw new OMIllegalArgumentException("The entityType is null");
		}

		if ( entityType.length() == 0 )
		{
			throw new OMIllegalArgumentException("The entityType is zero length");
		}

		this.entityType = entityType;		
	}
	
	
	public Object getPrimaryKey() throws OMIllegalStateException
	{
		if ( null == primaryKey )
		{
			throw new OMIllegalStateException("The primary key is null");
		}

		return primaryKey;
	}

	/**
	 * Only a String is accepted and any other type raises OMIllegalArgumentException, which lets
	 * the field stay typed as String.
	 */
	public void setPrimaryKey(Object primaryKey)
		throws OMIllegalArgumentException, OMIllegalStateException
	{
		if ( null == primaryKey )
		{
			throw new OMIllegalArgumentException("The primary key is null");
		}
		else if ( !(primaryKey instanceof String) )
		{
			throw new OMIllegalArgumentException("The default implementation of EntityKey requires a String compatible Primary Key.");
		}
		
		this.primaryKey = (String) primaryKey;
	}

	
	public synchronized String marshal() throws OMIllegalStateException
	{
		// Reuses this thread's buffer, which is created with capacity 25 on first use.
		// setLength(0) clears text left by an earlier marshal or toString call on the same thread.
		// For example, type "Order", key "42" and DN "srvA" give "Order?42?srvA".
		CTStringBuffer mb = (CTStringBuffer)marBuffer.get();
		if ( mb == null )
		{
			mb = new CTStringBuffer( 25 );
			marBuffer.set( mb );
		}
		mb.setLength( 0 );
		mb.append(this.entityType);
		mb.append(SEPARATOR);
		mb.append(this.primaryKey);
		mb.append(SEPARATOR);
		mb.append(this.serverDN);

		return mb.toString();
	}

	private static final ThreadLocal marBuffer = new ThreadLocal();
	private static final ThreadLocal serverDNCache = new ThreadLocal();

	/**
	 * Returns the first String seen on this thread that equals dn, and stores dn on a miss;
	 * entries are only added here.
	 */
	private static String getCachedDN( String dn )
	{
		HashMap mp = (HashMap)serverDNCache.get();
		if ( mp == null )
		{
			mp = new HashMap();
			serverDNCache.set( mp );
		}

		String sdn = (String)mp.get( dn );
		if ( sdn == null )
		{
			mp.put( dn, dn );
			sdn = dn;
		}

		return sdn;
	}

	public synchronized Object unmarshal(String marshalledEntityKey) 
		throws OMIllegalStateException, OMIllegalArgumentException
	{
		if ( marshalledEntityKey == null || marshalledEntityKey.length() == 0 )
		{
			throw new OMIllegalArgumentException(getClass() + ":unmarshal");
		}

		String newEntityType = null;
		String newPrimaryKey = null;
		int fromIndex = 0;
		// Parses into this object and returns it. For "Order?42?srvA", the first separator is at
		// 5, giving type "Order"; the search resumes at 6 and finds 8, giving key "42"; the rest
		// from 9 becomes DN "srvA". Empty segments such as "??" store empty strings, which the
		// setters would reject, and a missing separator raises OMIllegalStateException.
		int index = marshalledEntityKey.indexOf( SEPARATOR );
		if ( index < 0 )
		{
			throw new OMIllegalStateException(getClass() + ":unmarshal");
		}
		newEntityType = marshalledEntityKey.substring( fromIndex, index );

		fromIndex = index + 1;
		index = marshalledEntityKey.indexOf(SEPARATOR, fromIndex);
		if ( index < 0 )
		{
			throw new OMIllegalStateException(getClass() + ":unmarshal");
		}
		newPrimaryKey = marshalledEntityKey.substring( fromIndex, index );

		fromIndex = index + 1;

		// Keeps the existing String instance when it already equals the parsed type; either way,
		// entityType ends equal to the parsed value.
		if ( entityType == null || !newEntityType.equals( entityType ) )
		{
			entityType = newEntityType; 
		}
		primaryKey = newPrimaryKey;
		serverDN = getCachedDN( marshalledEntityKey.substring( fromIndex ) );

		return this;
	}

	@Override
	public synchronized String toString()
	{
		// Produces the same text as marshal, using the same per-thread buffer.
		CTStringBuffer mb = (CTStringBuffer)marBuffer.get();
		if ( mb == null )
		{
			mb = new CTStringBuffer( 25 );
			marBuffer.set( mb );
		}
		mb.setLength( 0 );
		mb.append(this.entityType);
		mb.append(SEPARATOR);
		mb.append(this.primaryKey);
		mb.append(SEPARATOR);
		mb.append(this.serverDN);

		return mb.toString();
	}
}
