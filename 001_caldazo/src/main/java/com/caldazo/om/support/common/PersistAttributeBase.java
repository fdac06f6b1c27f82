package com.caldazo.om.support.common;

import com.caldazo.om.common.AttributeAccess;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.marshal.Marshallable;
import com.caldazo.om.common.marshal.StringMarshallable;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.UnsupportedAttributeException;
import com.caldazo.om.reflection.AttributeDescriptor;
import com.caldazo.om.reflection.EntityDescriptor;
import com.caldazo.persist.util.BasePersistentContent;

import java.util.HashMap;
import java.util.Map;

/**
 * Database-persistable base implementation of AttributeAccess.
 */

public abstract class PersistAttributeBase 
	extends BasePersistentContent 
	implements AttributeAccess 
{
    
    /**
     * This should never be null, but constant reference to refer to that
     * same entity descriptor.
     */
    protected final EntityDescriptor entityDescriptor;
    
    /**
     * Constructor
     */
    public PersistAttributeBase(EntityDescriptor theEntityDescriptor)
        throws OMIllegalArgumentException
    {
        // Every later use of entityDescriptor relies on this check, so none of them test for null.
        if ( theEntityDescriptor==null ) {
            throw new OMIllegalArgumentException
                ("The PersistAttributeBase entityDescriptor is null");
        }
    
        entityDescriptor = theEntityDescriptor;
    }

    /**
     * @return A map of attribute values. If the attribute does not exist,
     * then null is returned for the attribute.
     */
    public final Map getAttributeValues(String attributeNames[])
        throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException 
            
    {
        if (attributeNames == null) 
            throw new OMIllegalArgumentException("The attributeNames are null");
    
        // Names requested twice collapse into one entry. The first unknown name throws, and the
        // partial map is dropped. A known but unpopulated attribute maps to whatever get returns
        // for it.
        HashMap map = new HashMap();
        String name = null;
        // for each attributeName, check that it is in this map, then return an attribute value? or exception?
        // if there is an exception then the process should stop, so no value is returned
        for (int index=0;index < attributeNames.length;index++){
            name = attributeNames[index];
            map.put(name, getAttributeValue(name));
        }
        
        return map;
    }

    /**
     * @param attributes The attributes to set
     */
    public final void setAttributeValues(Map attributes)
        throws OMIllegalArgumentException, OMIllegalStateException, 
               UnsupportedAttributeException 
    {
        if (attributes == null) throw new 
            OMIllegalArgumentException("The attributes are null");
        
        // null attribute values are OK
    
        Object[] keys = attributes.keySet().toArray();
        // No rollback: if one key fails, keys set before it stay set. The order follows the
        // supplied map's key set.
        String key = null;
        
        // not much to do but attempt to set all attributes
        for (int index=0;index < keys.length;index++){
            key = (String) keys[index];
            setAttributeValue(key, attributes.get(key));
        }
    }

    /**
     * @return a Map of all populated attribute values
     */
    public final Map getAllPopulatedAttributes()
    {
        HashMap map = new HashMap();
        Object[] keys = keys();
        Object key = null;
        
        for (int index=0;index < keys.length;index++){
            key = keys[index];
            map.put(key, get(key));
        }
    
        return map;
    }

    /**
     * @return the value stored for the attribute; raises 
     * UnsupportedAttributeException if the attribute is unknown
     */
    public final Object getAttributeValue(String attributeName)
        throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException 
    {
        if (null == attributeName) 
            throw new OMIllegalArgumentException
                ("The attributeName is null");

        // Only described attribute names are readable here. "_FK" and "PKUID" entries accepted by
        // setAttributeValue have no descriptor, so reading them throws.
        AttributeDescriptor ad = 
            (AttributeDescriptor)entityDescriptor.getAttributeMap().get(attributeName);
    
        if (null == ad) 
            throw new UnsupportedAttributeException
                (attributeName, 
                 "No AttributeDescriptor found for attributeName: " + attributeName);

        return get(attributeName);
    }

    /**
     * @param attributeName
     * @param attributeValue The value to set for this attribute. A null value 
     * is an unset request.
     */
    public final void setAttributeValue(String   attributeName, 
                                        Object   attributeValue)
        throws OMIllegalArgumentException, OMIllegalStateException, 
               UnsupportedAttributeException 
    {
        
        if (null == attributeName) 
            throw new OMIllegalArgumentException
                ("The attributeName is null");
         
        AttributeDescriptor ad = 
            (AttributeDescriptor)entityDescriptor.getAttributeMap().get(attributeName);

        if (null == ad)
        {
            /**
             * need to check that this is not a PKUID or a FK
             */
            if (attributeName.endsWith("_FK"))
            {
                // "OWNER_FK" becomes "OWNER". The companion is accepted only when "OWNER" is a
                // described attribute, and it is stored with no type check.
                String tmpAttrName = 
                    attributeName.substring(0, attributeName.length() - "_FK".length());
                
                AttributeDescriptor tmpAttrDesc = 
                    (AttributeDescriptor)entityDescriptor.getAttributeMap().get(tmpAttrName);
                
                if (tmpAttrDesc!=null) // this is part of a FK definition
                {
                    put(attributeName, attributeValue);
                    return;
                }
                
            }
            else if (attributeName.equals("PKUID"))
            {
                // The PKUID is written only while it is null or empty. Once set, later values are
                // ignored without error.
                String pkuid = (String)super.getPKUID();
                if (pkuid==null || pkuid.length()==0)
                    super.setPKUID(attributeValue);
                
                return;
            }

            throw new UnsupportedAttributeException
                (attributeName, 
                 "No AttributeDescriptor found for attributeName: " + attributeName);
        }

    	// A StringMarshallable is stored as its marshalled string, not as the object. Other
    	// Marshallables are stored as the object, with no type check.
    	if (attributeValue instanceof Marshallable) {
    		if (attributeValue instanceof StringMarshallable) {
    			
    			if (attributeValue != null && !(ad.getType().isInstance(attributeValue))) 
    			{                
 					throw new 
    				OMIllegalArgumentException("The value is of the " +
    				"wrong type for StringMarshallable: expected " +ad.getType() + ", got " + 
    				attributeValue.getClass());
        	
    			}
        		
    			String state = null;
    			
    			if (attributeValue != null) {
    				StringMarshallable sm = (StringMarshallable) attributeValue;
    				state = sm.marshal();
    			
    				// Limit of 4000 characters. For example, a 4001-character marshalled form
    				// throws and nothing is stored.
    				if (state.length() > 4000) 
    				{
                 		throw new OMIllegalStateException("The String Marshalled value exceeds the database capacity");
        			}
    			}
				put(attributeName, state);
    		}
    		else {	
    			put(attributeName, attributeValue);
    		}
    	}
    	else // needs to check type if not marshallable.
    	{   		
    		// Null passes every check. A value of the wrong type is still accepted when the
    		// descriptor type is itself Marshallable, through any superclass or interface.
    		if (attributeValue != null && 
   			    !(ad.getType().isInstance(attributeValue)) &&
   			    !classImplementsOrExtends( ad.getType(), Marshallable.class)) 
    		{

    				throw new 
    				OMIllegalArgumentException("The value is of the " +
    				"wrong type: expected " +ad.getType() + ", got " +
    				attributeValue.getClass());
    		}
    		
    		put(attributeName, attributeValue);
    	}

        /**
         * take into account for Entity attribute Simply insert a _FK extension
         * NbKey or SbKey
         */
        if (attributeValue instanceof EntityKeyBase) 
        {
            // For example, attribute "OWNER" holding a key also stores "OWNER_FK" with its primary
            // key. The FK and PKUID branches return early and never reach this.
            String fkAttribute = attributeName + "_FK";

            put(fkAttribute, ((EntityKey)attributeValue).getPrimaryKey());
        }
    }
    
    /**
     * @return an Array of populated attributes
     */
    public final String[] getPopulatedAttributeNames()
        throws OMIllegalStateException 
    {

        Object[] array = keys();
        // System.arraycopy throws ArrayStoreException if any stored key is not a String.
        String[] names = new String[array.length];
        
        System.arraycopy(array, 0, names, 0, array.length);
        return names;
    }

    /**
     * @param attributeName The attribute name to check
     * @return A boolean value - true if populated, else false
     */
    public final boolean isPopulated(String attributeName)
        throws OMIllegalArgumentException
    {
        if (attributeName == null) throw new 
            OMIllegalArgumentException("The attributeName is null");
    
        return containsProperty( attributeName );
    }

    /* Check that all attributes are populated
     * @return true only if all known attributes are populated.
     */
    public final boolean isFullyPopulated() 
    {  
        // Every declared attribute must itself be populated. Extra entries do not count.
        for (Object name : entityDescriptor.getAttributeMap().keySet()) {
            if (!containsProperty(name))
                return false;
        }
        return true;
    }

    /**
     * Removes all populated attributes.
     */
    public final void unpopulateAllAttributes()
    {
        super.clear();
    }

    /**
     * @param attributeName The name of the attribute to unpopulate
     * 
     */
    public final void unpopulateAttribute(String attributeName)
        throws OMIllegalArgumentException 
    {
        if (attributeName == null) throw new 
            OMIllegalArgumentException("unpopulateAttribute: The attributeName is null");

        // no exception is raised should the attribute not be present
        
        remove(attributeName);
     }

    /*
     * non public methods 
     */

    /**
     * @param clazz The Class which we want to know implements or extends an Interface or Class
     * @param baseClazz The interface or class that is the base, the Class to be implemented or extended  
     * @return true if the clazz extends or implements the base Class or Interface
     **/
    private static boolean classImplementsOrExtends(Class clazz, Class baseClazz){
        // Recursion ends here when getSuperclass returns null, which happens for Object and for
        // interfaces.
        if(clazz==null || baseClazz==null)
            return false;

        // A clazz equal to baseClazz itself, such as a type declared exactly as Marshallable, matches
        if(clazz.equals(baseClazz))
            return true;

        // If the direct superclass of clazz is the base class return true
        if(clazz.getSuperclass() !=null && clazz.getSuperclass().equals(baseClazz))
            return true;

        // Walks each interface with its superinterfaces, then the superclass chain. A
        // SecurityException counts as "not related".
        try{

            Class interfaceList[] = clazz.getInterfaces();

            // If the clazz is a direct implementer of the base interface
            if(interfaceList != null){
                for(int i=0; i<interfaceList.length; i++){
                    if(interfaceList[i].equals(baseClazz)){
                        return true;
                    }else{
                        // check if any of the clazz implemented Interface is extending the specified interface i.e baseClazz
                        if(classImplementsOrExtends(interfaceList[i], baseClazz)){
                            return true;
                        }
                    }
                }
            }

            // Check for each superclass of clazz
            return classImplementsOrExtends(clazz.getSuperclass(), baseClazz);
        }catch(SecurityException ex){
            // not interested to do anything about it
        }
        return false;
    }


}
