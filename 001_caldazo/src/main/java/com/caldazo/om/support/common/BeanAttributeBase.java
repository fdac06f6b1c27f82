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
import com.caldazo.persist.util.BeanPersistentContent;

import java.util.HashMap;
import java.util.Map;

/**
 * The BeanAttributeBase class provides an implementation of the AttributeAccess interface for use by any Attribute Collection
 * enabled Entity component. Both sets and gets are apply interface assertions to ensure the integrity of modifications.
 * 
 * This class also leverages a number of the resources from the BeanPersistentContent java bean instance to provide a generic default mechanism
 * for expressing entity identification attributes.
 * 
 * 
 * @see BeanPersistentContent 
 * @see AttributeAccess 
 */
public abstract class BeanAttributeBase extends BeanPersistentContent implements AttributeAccess {

	/**
	 * This is essential as it provides the entities structural components.
	 */
	protected final EntityDescriptor entityDescriptor;
	
	/**
	 * A <code>AttributeAccess</code> Object can only be created with a non-null EntityDescriptor.
	 * @param theEntityDescriptor The EntityDescriptor instance providing the attribute descriptors
	 */
	public BeanAttributeBase(EntityDescriptor theEntityDescriptor) throws OMIllegalArgumentException {
		if (null == theEntityDescriptor) 
			throw new OMIllegalArgumentException("The PersistAttributeBase entityDescriptor is null");
		
		// The descriptor is fixed for the life of the object, but its attribute map is fetched
		// again on every use.
		entityDescriptor = theEntityDescriptor;
	}
	
	/**
	 * Returns a map of object populated with values for the set of specified attributes.
	 * 
	 * A simple key-value mapping of object attribute name to object attribute value.
	 * 
	 * If an attribute is not populated, this method throws an exception.
	 *
	 * @param attributeNameArray Specifies an array of Attribute names to access
	 * @return A map of key-value pairs pertaining to the specified attribute names.
	 * @throws OMIllegalArgumentException The attribute names are null
	 * @throws OMIllegalStateException An unexpected problem has been encountered
	 * @throws UnsupportedAttributeException A given attribute is not populated for that object
	 */
	public final Map getAttributeValues(String[] attributeNameArray) throws OMIllegalArgumentException,
			OMIllegalStateException, UnsupportedAttributeException {

		if (null == attributeNameArray) {
			throw new OMIllegalArgumentException("The attributeNames are null");
		}
		// Duplicate names collapse to one entry. The first name that is not populated aborts the
		// call.
		HashMap returnMap = new HashMap(attributeNameArray.length);
		for (int i=0; i < attributeNameArray.length; i++) {
			String attributeName = attributeNameArray[i];
			returnMap.put(attributeName, getAttributeValue(attributeName));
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
	public final void setAttributeValues(Map attributeValueMap) throws OMIllegalArgumentException,
			OMIllegalStateException, UnsupportedAttributeException {

		if (null == attributeValueMap) {
			throw new OMIllegalArgumentException("The attributes are null");
		}
		Object[] keys = attributeValueMap.keySet().toArray();
		String key = null;
		for (int i = 0; i < keys.length; i++) {
			key = (String) keys[i];
			setAttributeValue(key, attributeValueMap.get(key));
		}
	}

	/**
	 * Leverage implementation of the accessor method.
	 * @return All populated attributes, as Name Value Pairs
	 */
	public final Map getAllPopulatedAttributes() {
		HashMap map = new HashMap();
		Object[] keys = keys();
		Object key = null;
		for (int i = 0; i < keys.length; i++) {
			key = keys[i];
			map.put(key, get(key));
		}
		return map;
	}

	/**
	 * Returns the value of the specified attribute if it is currently populated.
	 *
	 * If the specified attributeName is not populated for the object, this method throws an exception.
	 *
	 * @param attributeName A given attribute to be retrieved from the object
	 * @return A specific Attribute value from the object
	 * @throws OMIllegalArgumentException An illegal argument has been supplied
	 * @throws OMIllegalStateException The attempted operation conflicts with the host state
	 * @throws UnsupportedAttributeException The given attribute is not populated for that object
	 */
	public final Object getAttributeValue (String attributeName) throws OMIllegalArgumentException,
			OMIllegalStateException, UnsupportedAttributeException {
			
		// This never consults the descriptor. Any populated key, including "PKUID" and "_FK"
		// companions, is returned, and a declared attribute that is not populated throws. Nothing
		// is unmarshalled, so StringMarshallable attributes come back as their marshalled Strings.
		if (super.containsProperty(attributeName)) {
			return get(attributeName);
		} 
		throw new UnsupportedAttributeException(attributeName, 
				"No AttributeDescriptor found for attributeName: "+attributeName);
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
	public final void setAttributeValue(String attributeName, Object attributeValue)
			throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException {

		if (null == attributeName) {
			throw new OMIllegalArgumentException("The attributeName is null");
		}
		// An unknown name is accepted only as a "<declared name>_FK" companion or as "PKUID".
		AttributeDescriptor descriptor = (AttributeDescriptor)entityDescriptor.getAttributeMap().get(attributeName);
		// this block of code is meant to compensate for relies the autogenerated attribute passing mechanism. 
		if (null == descriptor) {
			// ok, this is a tricky one. it could be a referential attribute find out if there is a parent from the current instance
			String tmpAttrName = "";
			AttributeDescriptor tmpAttrDesc = null;

			// the tacit reference to a foreign key is indicated by the fact that its attribute name ends with the foreign key suffix. 
			if( attributeName.endsWith(EntityConstants.FOREIGN_KEY)) {
				// proceed to get the to identify the possible attribute name in this instance
				tmpAttrName = attributeName.substring(0, (attributeName.length() - EntityConstants.FOREIGN_KEY.length()));
				// For example, "OWNER_FK" is accepted only when "OWNER" has a descriptor, and its
				// value is stored without a type check.
				tmpAttrDesc = (AttributeDescriptor)entityDescriptor.getAttributeMap().get(tmpAttrName);
				if(tmpAttrDesc != null) {
					// a determination of descriptor can be made
					put(attributeName, attributeValue);
					return;	// Set successful. Terminate sequence.
				}				
			} else if(attributeName.equals("PKUID")) {
				// the PKUID is only set if it is not yet set or empty
				String pkuid = (String)super.getPKUID();
				// Write-once through setPKUID rather than the attribute store. A PKUID that is set
				// and not empty is kept, and the call still returns normally.
				if (pkuid == null || pkuid.length() == 0) 
					super.setPKUID(attributeValue);			
				return;	// Set successful. Terminate sequence.				
			}
			// no entry could be found for the unsupported attribute. 
			throw new UnsupportedAttributeException(attributeName,"No AttributeDescriptor found for attributeName: "+attributeName);
		}
		// First:  The attribute value can be a marshallable value ...
		if (attributeValue instanceof Marshallable) {
			// Second: The attribute value may be a StringMarshallable value ...
			if (!(attributeValue instanceof StringMarshallable)) {
				// Third: the attribute map support direct mapping of object ...
				put(attributeName, attributeValue);
			} else {
				// Ensure that we are in a position to handle a mutation to this value
				if (attributeValue != null && !descriptor.getType().isInstance(attributeValue)) {
					throw new OMIllegalArgumentException(
						"The value is of the wrong type for StringMarshallable: expected "
							+ descriptor.getType() + ", got " + attributeValue.getClass());
				}
				String attrDecoded = null;
				if (attributeValue != null) {
					// OK, this is a String Marshallable
					// Cast to that type (now we *know* that it will work, not just pray)
					StringMarshallable sm = (StringMarshallable)attributeValue;
					// Marhalling for all entities is expected to use String as its mechanism of representation.
					attrDecoded = sm.marshal();
					// With STRING_MARSHAL_MAX 4000, a 4001-character form throws and nothing is
					// stored.
					if (attrDecoded.length() > EntityConstants.STRING_MARSHAL_MAX) {
						throw new OMIllegalStateException("The String Marshalled value exceeds the database capacity");
					}
				}
				put(attributeName, attrDecoded);
			}
		} else {
			// values that are not instances of the attribute type are accepted when the attribute type is Marshallable.
			// this scenario is used for situations where the user is rendered a spoofed record representing the object but not the object themselves. 
			if (attributeValue != null && !descriptor.getType().isInstance(attributeValue)
					&& !classImplementsOrExtends(descriptor.getType(), Marshallable.class)) {
				// A value of another type passes only when the declared type derives from
				// Marshallable. A null value always passes.
				throw new OMIllegalArgumentException("The value is of the wrong type: expected "
						+ descriptor.getType() + ", got " + attributeValue.getClass());
			}
			put(attributeName, attributeValue);
		}
		// this step is meant to provide backwards compatibility with the procedural Bean Entity modeling paradigm. 
		//		 object nodes can be referenced from one or more modes and have a reverse reference that associate
		//		 the Node in question with one or more elements in the external context.
		if (attributeValue instanceof EntityKeyBase) {
			// the foreign key attribute is named <attribute_name> + foreign key suffix
			String fkAttribute = attributeName + EntityConstants.FOREIGN_KEY;
			// This runs after the main value is stored, so a failure here leaves that value in
			// place.
			put(fkAttribute, ((EntityKey) attributeValue).getPrimaryKey());
		}
	}

	/**
	 * Returns all names of populated attributes if any. This method ensures that the number of populated attribute
	 * names is equal to the number of populated attribute values.
	 * 
	 * @return An array of all populated attribute names
	 * @throws OMIllegalStateException An unexpected problem has been encountered
	 */
	public final String[] getPopulatedAttributeNames() throws OMIllegalStateException {
		// Every key must be a String, or arraycopy throws ArrayStoreException. The "_FK"
		// companions are included.
		Object[] array = keys();

		String[] names = new String[array.length];
		System.arraycopy(array, 0, names, 0, array.length);

		return names;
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
	public final boolean isPopulated(String attributeName) throws OMIllegalArgumentException {

		if (attributeName == null) {
			throw new OMIllegalArgumentException("The attributeName is null");
		}
		return containsProperty(attributeName);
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
	public final boolean isFullyPopulated() {
		// Every declared attribute must itself be populated. Extra "_FK" entries do not count.
		for (Object name : entityDescriptor.getAttributeMap().keySet()) {
			if (!containsProperty(name)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Clear all previously stored attribute values. 
	 */
	public final void unpopulateAllAttributes() {
		super.clear();
	}

	/**
	 * Unpopulate an object's attribute. The method removes the attribute from the populated attributes. 
	 * 
	 * @param attributeName Specifies a given attribute for the object
	 * @throws OMIllegalArgumentException The attribute name is null
	 */
	public final void unpopulateAttribute(String attributeName) throws OMIllegalArgumentException {

		if (null == attributeName) {
			throw new OMIllegalArgumentException("unpopulateAttribute: The attributeName is null");
		}
		// The attribute's "_FK" companion is left in place.
		remove(attributeName);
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
		// also matches. A SecurityException during inspection gives false.
		if (clazz == null || baseClazz == null)
			return false;

		if (clazz.equals(baseClazz))
			return true;

		// Immediate check of superclass
		if (clazz.getSuperclass() != null && clazz.getSuperclass().equals(baseClazz))
			return true;

		// Either the class implements the interface, or one of its base classes does (either directly
		// or through one of its superclasses)
		try {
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
			return false;
		}
	}

}
