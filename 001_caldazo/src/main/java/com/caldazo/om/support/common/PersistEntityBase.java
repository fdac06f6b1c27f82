package com.caldazo.om.support.common;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.marshal.Marshallable;
import com.caldazo.om.common.marshal.StringMarshallable;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.reflection.EntityDescriptor;

import java.util.Map;
import java.util.Set;

/**
 * Database-persistable base implementation of EntityValue.
 *
 */

public abstract class PersistEntityBase 
	extends PersistAttributeBase 
	implements EntityValue {

    /**
     * Current version of the EntityValue.
     */
    protected long lastUpdateVersionNumber = -1;
    
    /**
     * Entity Key 
     */
    protected EntityKey entityKey = null;
    
    /**
     * The version starts at -1 and the key at null. The getters for both throw until they are set.
     */
    public PersistEntityBase(EntityDescriptor entityDescriptor)
        throws OMIllegalArgumentException
    {
        super(entityDescriptor);
    }

    public boolean equals( Object obj)
    {
        // Any EntityValue may compare equal, not only this class. The identity shortcut runs
        // before the superclass comparison.
        if(null==obj || false==(obj instanceof EntityValue))
            return false;
        EntityValue entValObj = (EntityValue) obj;
        if(entValObj==this)
            return true;
        return super.equals(obj);   
    }

    public Object clone()
    {
        try
        {
            // The clone gets the same key reference. With no key set, the clone has no key
            // either.
            PersistEntityBase object = (PersistEntityBase) super.clone();

            // copy the Entity Key
            EntityKey key = entityKey;
            if(key != null)
                object.setEntityKey(key);
            return object;
        }

        catch (CloneNotSupportedException cnse)
        {
            return null;
        }

        catch (Exception e)
        {
            // If an exception occurs at this point then it returns null
            return null;
        }
	
    }

    /**
     * Merges the content of a new EntityValue with the local instance of 
     * EntityValue
     * @param mergeInstance The EntityValue instance used to update the local instance.
     */
    public void merge(EntityValue mergeInstance)
        throws OMIllegalStateException, OMIllegalArgumentException
    {
        if(mergeInstance==null)
            throw new OMIllegalArgumentException("PersistEntityBase: A valid Entity Value must be supplied.");
            
        // Both versions must already be set, or the getters throw. For example, with a local
        // version of 5, an incoming 4 is rejected and an incoming 5 is accepted.
        if(mergeInstance.getLastUpdateVersionNumber() < getLastUpdateVersionNumber())
            throw new OMIllegalStateException("PersistEntityBase: Attempting to merge with an inferior Entity instance.");

        Map attributes = super.getAllPopulatedAttributes();
        Map mergeAttributes = mergeInstance.getAllPopulatedAttributes();
        if (null == attributes || null == mergeAttributes) 
            return;

        // Only attributes already populated locally are updated. Names present only in
        // mergeInstance are not added, and null incoming values keep the local value. Going
        // through setAttributeValue applies its type checks and "_FK" companions.
        Set entries = attributes.entrySet();
        Object array[] = entries.toArray();
        for (int i=0; i<array.length; i++){
            Map.Entry entry = (Map.Entry)array[i];
            String key = (String)entry.getKey();
            Object o = mergeAttributes.get(key);
            if (null == o) 
                continue;
            super.setAttributeValue(key, o);
        }

        // Runs only after every attribute was applied. A failure midway leaves attributes partly
        // merged and the version unchanged.
        setLastUpdateVersionNumber(mergeInstance.getLastUpdateVersionNumber());
    }
    
    /**
     * @see EntityValue
     */
    public final EntityDescriptor getEntityDescriptor() 
    {
        return super.entityDescriptor;
    }

    /**
     * @return the entity type name for this entity
     */
    public final String getEntityType() 
    { 
        return entityDescriptor.getName();
    }     

    /**
     * Gets  the Entity Key object value
     */
    public final EntityKey getEntityKey()
        throws OMIllegalStateException
    {
        // entity key not set by caller
        if(entityKey == null)
            throw new OMIllegalStateException("PersistEntityBase: The entity key for this entity has not been set.");
        // return the entity key
        return entityKey;
    }

    /**
     * Sets the Entity Key value
     */
    public final void setEntityKey(EntityKey entityKey) 
        throws OMIllegalArgumentException, OMIllegalStateException
    {
        if (null == entityKey) 
            throw new OMIllegalArgumentException("PersistEntityBase: The entityKey is null");
        this.entityKey = entityKey;
    } 

    /**
     * Gets the version of the EntityValue.
     * @return The current version number of the EntityValue.
     */
    public final long getLastUpdateVersionNumber()
        throws OMIllegalStateException
    {
        if (lastUpdateVersionNumber == -1) 
            throw new OMIllegalStateException("PersistEntityBase: The version is not set");
        return lastUpdateVersionNumber;
    }
    
    public final String encodeComplexAttributeValue( Object attributeValue )
    {
        if (attributeValue == null) 
            return null;
        
        // Unlike setAttributeValue, this never throws. Over 4000 characters, or on a marshal
        // failure, it falls back to toString.
        if ((attributeValue instanceof Marshallable) && 
            (attributeValue instanceof StringMarshallable) ) 
        {
            StringMarshallable sm = (StringMarshallable) attributeValue;
            String state = null;
            try {
                state = sm.marshal();

                // if the marshalled value exceeds 4000 characters, return the object toString
                if (state.length() > 4000) return attributeValue.toString();

                return state;
            }
            catch (OMIllegalStateException ex) {
                // default: return the object toString
                return attributeValue.toString();
            }
        }
        return attributeValue.toString();
    }
    
    protected final Object decodeComplexAttributeValue( String attributeValue, Object attributeTarget)
    {
        // The target only supplies the unmarshal logic. If unmarshalling fails, or the target is
        // not a StringMarshallable, the raw string is returned.
        if (attributeValue != null && 
            attributeTarget != null && 
            attributeTarget instanceof StringMarshallable) 
        {
            StringMarshallable attrDecoded = (StringMarshallable) attributeTarget;
            try {
                Object state = attrDecoded.unmarshal(attributeValue); 
                return state;
            }
            catch (OMIllegalArgumentException ex) {
                ; // nothing to do
            }
            catch (OMIllegalStateException ex) {
                ; // nothing to do
            }
            return attributeValue;
        }
        
        return attributeValue;
    }
    

    /**
     * Sets the version of the EntityValue.
     * @param lastUpdateVersionNumber the version number of the EntityValue.
     */
    public final void setLastUpdateVersionNumber(long lastUpdateVersionNumber) 
        throws OMIllegalArgumentException, OMIllegalStateException 
    {
        // sub-class should add proper logging !!!
        if (lastUpdateVersionNumber < 0) throw new
            OMIllegalArgumentException( "PersistEntityBase: The version is less that zero: "+lastUpdateVersionNumber);
            
        // Versions never decrease, and equal values are allowed. For example, with 3 set, setting
        // 3 succeeds and setting 2 throws. Negatives are rejected, so the unset value -1 cannot be
        // restored.
        if (lastUpdateVersionNumber < this.lastUpdateVersionNumber) throw new
            OMIllegalStateException( "PersistEntityBase: The version is less than the set one: " + lastUpdateVersionNumber + ": "+this.lastUpdateVersionNumber);
        
        this.lastUpdateVersionNumber = lastUpdateVersionNumber;
    }

}
