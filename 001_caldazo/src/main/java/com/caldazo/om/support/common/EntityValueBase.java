/*
 * An entity value whose attributes are held by AttributeAccessBase, plus an entity key, an entity
 * type taken from the descriptor's name, and a last-update version number. The version starts at
 * -1, meaning unset, and once set it can only stay equal or grow. merge copies the other
 * instance's values into attributes already populated here, then raises this version to the other
 * instance's.
 */
package com.caldazo.om.support.common;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.reflection.EntityDescriptor;

import java.util.Map;
import java.util.Set;

public class EntityValueBase extends AttributeAccessBase implements EntityValue
{
	/**
	 * The value -1 marks unset: getLastUpdateVersionNumber throws on it, and the setter only
	 * stores values of 0 or more.
	 */
	protected long lastUpdateVersionNumber = -1;
	protected EntityKey entityKey = null;
	protected String entityType = null;
	protected EntityDescriptor entityDescriptor = null;
	
	public EntityValueBase(EntityDescriptor entityDescriptor) 
	throws OMIllegalArgumentException
	{
		super(entityDescriptor);
		if (entityDescriptor == null)
			throw new OMIllegalArgumentException("The entityDescriptor is null");
		this.entityDescriptor = entityDescriptor; 
		this.entityType = entityDescriptor.getName();
	}
	
	/**
	 * Leaves descriptor, type and key null and the version unset.
	 */
	public EntityValueBase()
	{
		
	}
	
	@Override
	public boolean equals (Object object)
	{
		if ( object == null || !(object instanceof EntityValue) )
		{
			return false;
		}
		EntityValue entity = (EntityValue)object;
		if ( entity == this )
		{
			return true;
		}
		
		// Equality rests only on the populated attribute maps; the entityKey, entityType and
		// version fields are not compared.
		return 
			super.getAllPopulatedAttributes().equals(entity.getAllPopulatedAttributes());
	}
	
	/**
	 * When no entity key is set, the copy is returned without setting the "ENTITYKEY" attribute.
	 * The copy shares the entityKey field. Only the "ENTITYKEY" attribute gets a
	 * cloned key, and a failure to set it is ignored.
	 */
	@Override
	public Object clone()
	{
		try 
		{
			EntityValueBase object;
			EntityKey key;
			object = (EntityValueBase)super.clone(); 
			key = this.entityKey;
			
			if ( key != null )
			{
				try
				{
					object.setAttributeValue("ENTITYKEY", key.clone());
				}
				catch ( Exception e )
				{
				}
			}
			return object;
		} 
		catch (CloneNotSupportedException cnse)
		{
			return null;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public void merge(EntityValue mergeInstance)
		throws OMIllegalStateException, OMIllegalArgumentException
	{
		// Both version reads must succeed, and this instance's getter throws
		// OMIllegalStateException while its version is -1. An equal version is accepted.
		if ( null == mergeInstance )
		{
			throw new OMIllegalArgumentException("A valid Entity Value must be supplied.");
		}
		else if ( mergeInstance.getLastUpdateVersionNumber() < this.getLastUpdateVersionNumber() )
		{
			throw new OMIllegalStateException("Attempting to merge with an inferior Entity instance.");	
		}
						
		Map attributes = super.getAllPopulatedAttributes();
		Map mergeAttributes = mergeInstance.getAllPopulatedAttributes();
				
		if ( null == attributes || null == mergeAttributes )
		{
			// With no attribute map on either side, the method returns here and the version stays
			// unchanged.
			return;
		}
		
		Set entries = attributes.entrySet();
		// Only attributes already populated here are updated, null values in the other map are
		// skipped, and attributes populated only in mergeInstance are not added. For example,
		// {A:1, B:2} at version 3 merged with {B:5, C:7} at version 4 ends as {A:1, B:5} at
		// version 4. The entries are copied to an array first, so the loop does not walk the set
		// while setAttributeValue writes.
		Object[] array = entries.toArray();
		
		for ( int i = 0; i < array.length; i++ )
		{
			Map.Entry entry = (Map.Entry)array[i];
			String key = (String)entry.getKey();
			Object o = mergeAttributes.get(key);
			
			if ( null != o )
			{
				super.setAttributeValue(key, o);
			}
		}

		this.setLastUpdateVersionNumber(mergeInstance.getLastUpdateVersionNumber());	
	}
	
	public EntityDescriptor getEntityDescriptor()
	{
		return entityDescriptor;
	}

	public String getEntityType() 
	{
		return entityType;
	}

	public EntityKey getEntityKey() throws OMIllegalStateException
	{
		if ( null == entityKey )
		{
			throw 
			new OMIllegalStateException("The entity key for this entity has not been set.");
		}
		
		return entityKey;
	}

	public void setEntityKey(EntityKey entityKey) 
		throws OMIllegalArgumentException, OMIllegalStateException
	{
		if ( null == entityKey )
		{
			throw 
			new OMIllegalArgumentException("The entityKey is null");
		}
		
		this.entityKey = entityKey;	
	}
	
	public long getLastUpdateVersionNumber() throws OMIllegalStateException 
	{
		if ( lastUpdateVersionNumber == -1 )
		{
			throw
			new OMIllegalStateException("The version is not set");
		}
		return lastUpdateVersionNumber;
	}

	public void setLastUpdateVersionNumber(long lastUpdateVersionNumber) 
	throws OMIllegalArgumentException, OMIllegalStateException
	{
		// With current version 5, setting 5 is accepted, 4 raises OMIllegalStateException and -2
		// raises OMIllegalArgumentException; an unset version accepts any value from 0.
		if ( lastUpdateVersionNumber < 0 )
		{
			throw
			new OMIllegalArgumentException("The version is less that zero: " + lastUpdateVersionNumber);
		}
		else if ( lastUpdateVersionNumber < this.lastUpdateVersionNumber )
		{
			throw
			new OMIllegalStateException("The version is less than the set one: " + lastUpdateVersionNumber + ": " + this.lastUpdateVersionNumber);
		}
		this.lastUpdateVersionNumber = lastUpdateVersionNumber;
	}

	protected Object getAttribute(String attributeName) throws OMIllegalStateException
	{
		return super.get(attributeName);
	}
}
