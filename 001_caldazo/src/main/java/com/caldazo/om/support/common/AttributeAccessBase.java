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
import com.caldazo.persist.util.PersistentContent;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The AttributeAccessBase class provides an implementation of the AttributeAccess interface for use by any Attribute Collection
 * enabled Entity component. Both sets and gets are apply interface assertions to ensure the integrity of modifications.
 * 
 * This class also leverages a number of the resources from the PersistentContent java bean instance to provide a generic default mechanism
 * for expressing entity identification attributes.
 * 
 * 
 * @see PersistentContent 
 * @see AttributeAccess 
 */
public class AttributeAccessBase extends PersistentContent implements AttributeAccess{
	/**
	 * <code>Map</code> containing entity's <code>AttributeDescriptor</code>s by name.
	 */
	protected Map attributeMap = null;

	/**
	 * Default constructor. The method allows instances to be creted that are use the attribute access methods provided
	 * in the disclosed object. The use of this method must be specifically avoided to be enable clear identification of
	 * entity types. However, this method is useful for getting the AttributeDescriptor for a given attribute based on type.
	 */
	public AttributeAccessBase() {
		// An instance built this way has no attribute map, so only methods that never read
		// attributeMap can be used on it.
		super();
	}
	
	/**
	 * A <code>AttributeAccess</code> Object can only be created with a non-zero AttributeDescriptor Map.
	 * @param theEntityDescriptor The EntityDescriptor instance used to derive the <code>attributeMap</code>
	 */
	public AttributeAccessBase(EntityDescriptor theEntityDescriptor) throws OMIllegalArgumentException {
		super();
		
		if (null == theEntityDescriptor) {
			throw new OMIllegalArgumentException("The entityDescriptor is null");
		}
		
		// The descriptor's map is stored as returned and is not copied here, so every later lookup
		// reads that same map.
		setAttributeMap(theEntityDescriptor.getAttributeMap());
	}
	
	/**
	 * Applies the specified Map to the entity's private, local BeanInfo reference.
	 * @param theAttributeMap Specifies the entity's map of AttributeDescriptors
	 * @throws OMIllegalArgumentException Thrown if the attribute map is null
	 */
	private void setAttributeMap(Map theAttributeMap) throws OMIllegalArgumentException {
		if(null == theAttributeMap) {
			throw new OMIllegalArgumentException("The attributeMap is null");
		}
		attributeMap = theAttributeMap;
	}

	/**
	 * Returns a map of object populated with values for the set of specified attributes.
	 * 
	 * A simple key-value mapping of object attribute name to object attribute value.
	 * 
	 * If a map contains an unsupported attribute, this method throws an exception.
	 *
	 * @param attributeNameArray Specifies an array of Attribute names to access
	 * @return A map of key-value pairs pertaining to the specified attribute names.
	 * @throws OMIllegalArgumentException The attribute names are null
	 * @throws OMIllegalStateException An unexpected problem has been encountered
	 * @throws UnsupportedAttributeException A given attribute specified in the mappings is not supported for that object
	 */
	public Map getAttributeValues (String[] attributeNameArray) throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException {

		if (null == attributeNameArray) {
			throw new OMIllegalArgumentException("The attributeNames are null");
		}
		// A duplicate name in the array yields one entry. Any unsupported name aborts the whole
		// call, and no partial map is returned.
		HashMap returnMap = new HashMap();
		for (String attributeName : attributeNameArray) {
			returnMap.put (attributeName, getAttributeValue (attributeName));
		}
		return returnMap;
	}

	/**
	 * Initialize an object with the supplied attribute value pairs. 
	 *
	 * A map containing an unsupported attribute causes this method to throw an exception. 
	 *
	 * A map that violates any attribute constraints causes this method to throw an exception. 
	 * 
	 * @param attributeValueMap Specifies a set of new values for the specified keys
	 * @throws OMIllegalArgumentException The map is null or a value is of the wrong type
	 * @throws OMIllegalStateException The attempted operation conflicts with the host state
	 * @throws UnsupportedAttributeException A given attribute specified in the mappings is not supported for that object
	 */
	public void setAttributeValues (Map attributeValueMap) throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException {
		
		if (null == attributeValueMap) {
			throw new OMIllegalArgumentException("The attributes are null");
		}
		// Keys must be Strings, otherwise the cast below throws. Values are applied one at a time,
		// so if one fails, the ones already applied stay set.
		Object[] keys = attributeValueMap.keySet().toArray();
		String key = null;
		for (int i=0; i<keys.length; i++) {
			key = (String)keys[i];
			setAttributeValue (key,attributeValueMap.get(key));
		}
	}

	/**
	 * Leverage implementation of the accessor method.
	 * @return All populated attributes, as Name Value Pairs
	 */
	public Map getAllPopulatedAttributes() {
		// A new map is returned, so changing it does not change the stored values. It holds stored
		// forms, meaning marshalled Strings rather than objects, and it also holds the "PKUID" and
		// "<name>_FK" entries that have no descriptor.
		HashMap map = new HashMap();
		Object[] keys = super.keys();
		Object key = null;
		for (int i=0; i<keys.length; i++) {
			key = keys[i];
			map.put (key,super.get(key));
		}
		return map;
	}

	/**
	 * This method is ensured to return a non-null object if the specified <code>attributeName</code>
	 * associates with a currently populated attribute.
	 * 
	 * If the specified attributeName is null, this method throws an exception. 
	 *
	 * If the specified attributeName is not valid or supported for the object, this method throws an exception.
	 *
	 * @param attributeName A given attribute to be retrieved from the object
	 * @return A specific Attribute value from the object
	 * @throws OMIllegalArgumentException The attribute name is null
	 * @throws OMIllegalStateException The attempted operation conflicts with the host state
	 * @throws UnsupportedAttributeException A given attribute specified in the mappings is not supported for that object
	 */
	public Object getAttributeValue (String attributeName) throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException {
		if (null == attributeName) {
			throw new OMIllegalArgumentException("The attributeName is null");
		}
		// Only names with a descriptor can be read, so the "PKUID" and "<name>_FK" entries written
		// by setAttributeValue are rejected here.
		AttributeDescriptor descriptor = (AttributeDescriptor)attributeMap.get(attributeName);
		if (null == descriptor) {
			throw new UnsupportedAttributeException(attributeName,"No AttributeDescriptor found for attributeName: "+attributeName);
		}
		// This is null when the attribute is unpopulated or was set to null.
		Object data = super.get(attributeName);
		Class type = null;
		Constructor c = null;
		// A fresh instance of the descriptor type is built on every call, only to find out how it
		// marshals. The type therefore needs a public no-argument constructor.
		try {
			// Accept the Type of the descriptor
			type = descriptor.getType();
			// Get the (default ("nullary")) Constructor of that Class
			c = type.getConstructor();
			// Use that (default) Constructor to create an object of that Class
			Object raw = c.newInstance();

			// If that Object is not a Marshallable, return the original object ...
			if (!(raw instanceof Marshallable)) {
				// Plain types come back exactly as stored.
				return data;
			}
			// Test if it is a String Marshallable, because if it not, we've failed terribly
			if (!(raw instanceof StringMarshallable)) {
				// This is thrown inside the try, so the catch below takes it and the stored value
				// is returned instead.
				throw new OMIllegalStateException("An invalid Marshalling format has been encountered");
			}
			// OK, this is a String Marshallable
			// Cast to that type (now we *know* that it will work, not just pray)
			StringMarshallable sm = (StringMarshallable)raw;

			// Marhalling for all entities is expected to use String as its mechanism of representation.
			// Return the unmarshalled result as the an Object ...
			return sm.unmarshal((String)data);
		}
		catch (Exception e) { // unmarshall force casting errors
			// Reached when the type has no public no-argument constructor, construction fails, the
			// stored value is not a String (for example a non-string Marshallable stored as is),
			// or unmarshalling throws. In each case the stored form is returned unchanged.
			return data;
		}
	}

	/**
	 * Establish the value of a specified attribute. 
	 *
	 * If the specified attributeName is null, this method throws an exception. 
	 *
	 * If the specified attributeName is not valid or supported for the object, this method throws an exception. 
	 *
	 * If the new attributeValue is not compliant with the attribute specification, this method throws an exception.
	 *
	 * If a request to set an attribute value is not supported for the Entity, this method throws an exception and the value remains unchanged.
	 * 
	 * To clear an optional attribute, its value is set to null.
	 *
	 * To clear all attribute values, please invoke <code>unpopulateAllAttributes</code>
	 * 
	 * @param attributeName Specifies a given attribute for the object
	 * @param attributeValue Specifies a new value associated for the specified key
	 * @throws OMIllegalArgumentException The attribute name is null or the value is of the wrong type
	 * @throws OMIllegalStateException The attempted operation conflicts with the host state
	 * @throws UnsupportedAttributeException A given attribute specified in the mappings is not supported for that object
	 */
	public void setAttributeValue(String attributeName,Object attributeValue) throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException {

		if (null == attributeName) {
			throw new OMIllegalArgumentException("The attributeName is null");
		}
		// An unknown name is accepted only in two cases: a "<declared name>_FK" companion and
		// "PKUID". Every other unknown name throws below.
		AttributeDescriptor descriptor = (AttributeDescriptor)attributeMap.get(attributeName);
		// this block of code is meant to compensate for relies the autogenerated attribute passing mechanism. 
		if (null == descriptor) {
			// ok, this is a tricky one. it could be a referential attribute find out if there is a parent from the current instance
			String tmpAttrName = "";
			AttributeDescriptor tmpAttrDesc = null;

			// the tacit reference to a foreign key is indicated by the fact that its attribute name ends with the foreign key suffix. 
			if( attributeName.endsWith(EntityConstants.FOREIGN_KEY)) {
				// proceed to get the to identify the possible attribute name in this instance
				tmpAttrName = attributeName.substring(0, (attributeName.length() - EntityConstants.FOREIGN_KEY.length()));
				// With FOREIGN_KEY "_FK", the name "OWNER_FK" is stripped to "OWNER", and the
				// value is stored only if "OWNER" has a descriptor. That value is stored without
				// any type check.
				tmpAttrDesc = (AttributeDescriptor)attributeMap.get(tmpAttrName);
				if(tmpAttrDesc != null) {
					// a determination of descriptor can be made
					super.put(attributeName, attributeValue);
					return;	// Set successful. Terminate sequence.
				}				
			} else if(attributeName.equals("PKUID")) {
				// the PKUID is only set if it is not yet set or empty
				if(null == super.get("PKUID")) {
					// PKUID is write-once. It is written only while absent or empty, and a later
					// value is ignored.
					super.put(attributeName, attributeValue);
				} else {
					// An existing PKUID must be a String, otherwise this cast throws.
					String pkuid = (String)super.get("PKUID");
					if (pkuid.length() == 0) {
						super.put(attributeName, attributeValue);
					}
				}
				// The call returns normally even when the new PKUID was ignored.
				return;	// Set successful. Terminate sequence.				
			}
			// no entry could be found for the unsupported attribute. 
			throw new UnsupportedAttributeException(attributeName,"No AttributeDescriptor found for attributeName: "+attributeName);
		}
		
		// A Marshallable that is not string based is stored as is, with no type check against the
		// descriptor.
		if (attributeValue instanceof Marshallable) {
			// Test if it is a String Marshallable
			if (!(attributeValue instanceof StringMarshallable)) {
				// store a marshallable that is not string based as is.
				super.put(attributeName,attributeValue);
			}
			else {
				// Ensure that we are in a position to handle a mutation to this value
				if( attributeValue != null && !descriptor.getType().isInstance(attributeValue)) {
					throw new OMIllegalArgumentException("The value is of the wrong type for StringMarshallable: expected "+descriptor.getType()+", got "+attributeValue.getClass());
				}
				String attrDecoded = null;
				if( attributeValue != null) {
					// OK, this is a String Marshallable
					// Cast to that type (now we *know* that it will work, not just pray)
					StringMarshallable sm = (StringMarshallable)attributeValue;
					// Marhalling for all entities is expected to use String as its mechanism of representation.
					attrDecoded = sm.marshal();
					// The limit is inclusive. With STRING_MARSHAL_MAX 4000, a 4000-character form
					// is stored and a 4001-character form throws, and in that case nothing is
					// stored.
					if(attrDecoded.length() > EntityConstants.STRING_MARSHAL_MAX) {
						throw new OMIllegalStateException("The String Marshalled value exceeds the database capacity");
					}
				}
				// store the marshalled string representation of the object.
				super.put(attributeName ,attrDecoded);
			}
		}
		else {
			// values that are not instances of the attribute type are accepted when the attribute type is Marshallable.
			// this scenario is used for situations where the user is rendered a spoofed record representing the object but not the object themselves. 
			if( attributeValue != null && !descriptor.getType().isInstance(attributeValue)
				&& !classImplementsOrExtends(descriptor.getType(), Marshallable.class)) {
				// A value of another type passes when the declared type derives from Marshallable,
				// and is then stored as is. A null value always passes and is stored, which is how
				// an optional attribute is cleared.
				throw new OMIllegalArgumentException("The value is of the wrong type: expected "+descriptor.getType()+", got "+attributeValue.getClass());
			}
			super.put(attributeName,attributeValue);
		}
		// this step is meant to provide backwards compatibility with the procedural Bean Entity modeling paradigm. 
		//       object nodes can be referenced from one or more modes and have a reverse reference that associate 
		//       the Node in question with one or more elements in the external context.
		if(attributeValue instanceof EntityKeyBase) {
			// This runs after the main value is stored. For example, setting "OWNER" to a key also
			// stores its primary key under "OWNER_FK".
			String fkAttribute = attributeName + EntityConstants.FOREIGN_KEY;
			super.put(fkAttribute, ((EntityKey)attributeValue).getPrimaryKey());
		}
	}

	/**
	 * Returns all names of populated attributes if any. This method ensures that the number of populated attribute
	 * names is equal to the number of populated attribute values.
	 * 
	 * @return An array of all populated attribute names
	 * @throws OMIllegalStateException An unexpected problem has been encountered
	 */
	public String[] getPopulatedAttributeNames() throws OMIllegalStateException {
		// Every key must be a String, or arraycopy throws ArrayStoreException. The names include
		// the "PKUID" and "_FK" entries.
		Object[] array = super.keys();

		String[] names = new String[array.length];
		System.arraycopy (array,0,names,0,array.length);

		return (names);
   }

	/**
	 * Indicates whether an attribute has been populated. This method returns true if this is the case. 
	 * Otherwise, it returns false.
	 *
	 * If the specified attributeName is null, this method throws an exception. 
	 *
	 * @param attributeName Specifies a given attribute for the object
	 * @return True if the attribute has been populated, False otherwise
	 * @throws OMIllegalArgumentException The attribute name is null
	 */
   public boolean isPopulated (String attributeName) throws OMIllegalArgumentException {

		if (attributeName == null) {
			throw new OMIllegalArgumentException("The attributeName is null");
		}
		return super.containsProperty(attributeName);
	}

	
	/**
	 * Indicates whether all attributes of an object instance are populated. This method returns true if this is the case. 
	 * Otherwise, it returns false. 
	 * 
	 * Attributes are populated by calling setAttributeValues.
	 *
	 * If some (or all) attribute values of the instance set have been cleared via unpopulateAllAttributes or unpopulateAttribute,
	 * this method returns false. 
	 * 
	 * @return True if all attributes have been populated, False otherwise
	 */
	public boolean isFullyPopulated() {
		// Every declared attribute must be populated. Extra "PKUID" or "_FK" entries are not counted.
		for (Object name : attributeMap.keySet()) {
			if (!super.containsProperty(name)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Clear all previously stored attribute values. 
	 */
	public void unpopulateAllAttributes() {
		super.clear();
	}

	/**
	 * Unpopulate an object's attribute. The method removes the attribute from the populated attributes. 
	 * 
	 * @param attributeName Specifies a given attribute for the object
	 * @throws OMIllegalArgumentException The attribute name is null
	 */
	public void unpopulateAttribute (String attributeName) throws OMIllegalArgumentException {
			
		if (null == attributeName) {
			throw new OMIllegalArgumentException("The attributeName is null");
		}
		
		// The attribute's "_FK" companion is left in place.
		super.remove(attributeName);
	}

	/**
	 * Recursively checks if the specified class implements or is derived from a given base class using the
	 * "isinstance()" semantics rather than an identity comparison as done by the getInterfaces() method. 
	 * 
	 * @param clazz the class that will be evaluated
	 * @param baseClazz The class against which to compare
	 * @return returns <code>true</code> if it "isinstance of" else false.
	 */ 
	private static boolean classImplementsOrExtends(Class clazz, Class baseClazz) {
		// A clazz equal to baseClazz itself, such as a type declared exactly as Marshallable,
		// also matches.
		if (clazz==null || baseClazz == null)
			return false;

		if (clazz.equals(baseClazz))
			return true;

		// Immediate check of superclass
		if (clazz.getSuperclass() != null && clazz.getSuperclass().equals(baseClazz))
			return true;

		// Either the class implements the interface, or one of its base classes does (either directly
		// or through one of its superclasses)
		try {
			// Recursing into each interface covers superinterfaces. The superclass walk ends
			// because the superclass of Object and of any interface is null.
			Class[] interfaceList = clazz.getInterfaces();
			if (interfaceList != null) {
				for (int i = 0; i < interfaceList.length; i++) {
					if (interfaceList[i].equals(baseClazz))
						return true;
					if (classImplementsOrExtends(interfaceList[i], baseClazz)) {
						return true;
					}
				}
			}
			// Now check superclass
			return classImplementsOrExtends(clazz.getSuperclass(), baseClazz);
		} catch (SecurityException ex) { // access control
			// A class that cannot be inspected is treated as not matching.
			return false;
		}
	}    

}
