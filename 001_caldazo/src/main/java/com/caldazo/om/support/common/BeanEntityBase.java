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
 * The BeanEntityBase class provides a base implementation of the <code>EntityValue</code> interface. 
 * It enables the stallation of object identifiers and the versioning of object states. 
 * The implementation is generic so that any EntityManager implementation can take advantage of it. 
 * Key safe, complex persistance enabled objects can be built using this class.
 * Additionally, a set of storage and unstorage operations are provided as well.
 * 
 * @see EntityValue 
 * @see BeanAttributeBase 
 */
public abstract class BeanEntityBase extends BeanAttributeBase implements EntityValue {
		
	/**
	 * Indicates the version number of the object, which can be used to check if the object matches with the
	 * version stored in the back end.
	 */
	protected long lastUpdateVersionNumber = -1L;

	/**
	 * Provides an arbitrary representational key for the entity on the system.
	 */
	protected EntityKey entityKey = null;
	
	/**
	 * Creates the entity for the given descriptor.
	 * 
	 * @param theEntityDescriptor The EntityDescriptor instance associated with this object
	 * @throws OMIllegalArgumentException The EntityDescriptor is null
	 */
	public BeanEntityBase(EntityDescriptor theEntityDescriptor) throws OMIllegalArgumentException {
		super(theEntityDescriptor);
	}
	
    /**
     * Clients commonly require that equality is fundamentally decided by the matching of every attribute value. 
     * Although in some cases, well formed classes may reasonably rely on the identification of inherent property set values, 
     * in the case that matching is based on every attribute, the <code>equals</code> call can be used to determine is object reference 
     * equivalence is achieved.
     * 
     * To realize this, an <code>Object</code> instance of type <code>EntityValue</code> is compared by the
     * superclass implementation against the <code>object</code> parameter.
     * 
     * @param object This method may be used to decide if this held attribute set is equal to the given attribute set.
     * @return Is identically equal (albeit indirectly possible of differing address spaces)
     * 
     */
    public boolean equals(Object object) {
    	if(  object != null && object instanceof EntityValue) {
    		EntityValue entity = (EntityValue) object;
			
    		// The identity check avoids a full attribute comparison. Any other EntityValue is
    		// compared by the superclass.
    		if( entity == this) {
    			// perform a thin check before crushing the processor
    			return true;
    		} else {
    			// we can be have some diagnostics as to wether the two information sets are similar;
				return super.equals(object);
    		}    		
    	}
    	return false;
    }
	
	/**
	 * Provides a clone of the EntityBase (Attribute Values); however, the object references are assumed
	 * as being comparable to the original instance.
	 * 
	 * @return The cloned object, or null if the clone could not be created
	 */
	public Object clone() {
		
		try {
			BeanEntityBase object = (BeanEntityBase) super.clone();

			// the entity key is shared with the clone, so the uid is not unique in the client domain.
			EntityKey key = getEntityKey();
			// The clone shares this same EntityKey instance rather than a copy, so both objects
			// carry one identity.
			if(key != null) {
				// there is a key, apply it to the clone
				object.setEntityKey(key);
			}
			return object;
		} catch (CloneNotSupportedException cnse) {
			// we have a safe cast, so relegate to null
			return null;
		} catch (Exception e) {
			// Any failure, including one from setEntityKey, yields null, so callers must check the
			// result.
			return null;
		}
	}

	/**
	 * Merges the populated attribute values of the given entity into this entity.
	 * 
	 * The merge operation is performed like this:
	 * 1) Check that the merge instance is not null.
	 * 2) Check that the version of the merge instance is not lower than the version of the present object.
	 * 3) For every attribute populated in the present object, a non-null value of the merge instance replaces the present value.
	 * 4) Upon success, the version of the merge instance is taken over.
	 * 
	 * @param mergeInstance The entity whose model composition is to be used in the merge operation
	 * @throws OMIllegalStateException The merge instance has an inferior version
	 * @throws OMIllegalArgumentException The merge instance is null
	 */
	public void merge(EntityValue mergeInstance) throws OMIllegalStateException, OMIllegalArgumentException {

		// Verify that merge object is non-zero
		if (null == mergeInstance) 
			throw new OMIllegalArgumentException("PersistEntityBase: A valid Entity Value must be supplied.");
		// version logic check:
		// the merge is only performed when the merge instance version is not inferior to the present one
		if (mergeInstance.getLastUpdateVersionNumber() < getLastUpdateVersionNumber())
			throw new OMIllegalStateException("PersistEntityBase: Attempting to merge with an inferior Entity instance.");

		// Reading either version throws when it is unset (-1), so a merge needs both versions set.
		// Only attributes already populated here are updated, and attributes populated only in
		// mergeInstance are never added.
		Map attributes = super.getAllPopulatedAttributes();
		Map mergeAttributes = mergeInstance.getAllPopulatedAttributes();

		// verify that both maps are valid and non-zero
		if (null == attributes || null == mergeAttributes)
			return;

		// mutate
		Set entries = attributes.entrySet();

		Object[] array = entries.toArray();

		for (int i = 0; i < array.length; i++) {
			// process the current selection
			Map.Entry entry = (Map.Entry) array[i];
			String key = (String) entry.getKey();
			// A null from mergeInstance never overwrites the present value.
			Object o = mergeAttributes.get(key);
			if (null != o) {
				// This goes through the normal setter, so "PKUID" stays write-once and an
				// EntityKeyBase value rewrites its "_FK" companion. If one value fails, the values
				// already set stay set and the version is left unchanged.
				super.setAttributeValue(key, o);
			}
		}

		// finally, take the version of the merge instance to stay in sync with the procedural layer.
		setLastUpdateVersionNumber(mergeInstance.getLastUpdateVersionNumber());
	}
	
	/**
	 * Returns the Application Proxy Descriptor for the Entity.
	 * 
	 * This API call provides the descriptor that is responsible for the composition of the managed 
	 * entity and API's in the Application Proxy layer. This interface is provided such that a
	 * user can decode the management classes.
	 * 
	 * @return EntityDescriptor The <code>EntityDescriptor</code> descriptor for the Entity
	 */
	public final EntityDescriptor getEntityDescriptor() {
		return super.entityDescriptor;
	}
	
	/**
	 * Returns the type of an entity (its domain descriptor).
	 * @return entity type
	 */
	public final String getEntityType(){
		return entityDescriptor.getName();
	}
	
	/**
	 * Returns the <code>EntityKey</code> instance of the <code>EntityValue</code>, or null if none has been set.
	 * 
	 * @return The <code>EntityKey</code> associated with the current state of the <code>EntityValue</code>.
	 * @throws OMIllegalStateException <code>EntityValue</code> is not set
	 */
	public final EntityKey getEntityKey() throws OMIllegalStateException {
		return entityKey;
	}
	
	/**
	 * Sets the <code>EntityKey</code> for the <code>EntityValue</code>. So that the object can be uniquely identified in the system.
	 * 
	 * @param entityKey The <code>EntityKey</code> instance for the <code>EntityValue</code>.
	 * @throws OMIllegalArgumentException The specified <code>EntityKey</code> is null
	 * @throws OMIllegalStateException <code>EntityValue</code> is not in the proper state for the operation or be temporarily unable to process the operation
	 */
	public final void setEntityKey(EntityKey entityKey) throws OMIllegalArgumentException, OMIllegalStateException {
		if (null == entityKey) 
			throw new OMIllegalArgumentException("PersistEntityBase: The entityKey is null");
		this.entityKey = entityKey;
	}
	
	/**
	 * Returns the last version number of the <code>EntityValue</code>.
	 * 
	 * @return long The last set version of the <code>EntityValue</code>
	 * @throws OMIllegalStateException The version is not set
	 */
	public final long getLastUpdateVersionNumber() throws OMIllegalStateException {
		// -1 is the initial value and marks the version as unset.
		if (lastUpdateVersionNumber == -1) {
			throw new OMIllegalStateException("PersistEntityBase: The version is not set");
		}
		return lastUpdateVersionNumber;
	}
	
	/**
	 * Sets a new last version number of the <code>EntityValue</code>.
	 * 
	 * @param lastUpdateVersionNumber The last version number
	 * @throws OMIllegalArgumentException The version is less that zero
	 * @throws OMIllegalStateException The version is less than the set one
	 */
	public final void setLastUpdateVersionNumber(long lastUpdateVersionNumber)
		throws OMIllegalArgumentException, OMIllegalStateException {
		// -1 cannot be stored again, so once a version is set it stays set.
		if (lastUpdateVersionNumber < 0) 
			throw new OMIllegalArgumentException("PersistEntityBase: The version is less that zero: "
				+ lastUpdateVersionNumber);
		// Versions never go back. With a current version of 5, setting 5 is allowed and setting 4
		// throws.
		if (lastUpdateVersionNumber < this.lastUpdateVersionNumber) 
			throw new OMIllegalStateException("PersistEntityBase: The version is less than the set one: "
				+ lastUpdateVersionNumber + ": " + this.lastUpdateVersionNumber);
		this.lastUpdateVersionNumber = lastUpdateVersionNumber;
	}
	
	/**
	 * Processes a given attribute value in preparation for storage.
	 * 
	 * @param attributeValue The complex value to be stored
	 * @return The string-ized info for storing
	 */
	public final String encodeComplexAttributeValue(Object attributeValue) {

		// check manner for signature
		if (attributeValue == null)
			return (null);

		// Test if it is Marshallable, if it not, revert to toString
		if (!(attributeValue instanceof Marshallable) || !(attributeValue instanceof StringMarshallable))
			return attributeValue.toString(); // Default semantics for
		// attributes that don't
		// implement the "Marshallable"
		// interface

		// OK, this is a StringMarshallable, so it must implement the String marshal method
		// Cast to StringMarshallable (now we *know* that it will work, not just pray)
		StringMarshallable sm = (StringMarshallable) attributeValue;
		try {
			// Ask object for the (String) marshaled value ...
			String state = sm.marshal();
			// With STRING_MARSHAL_MAX 4000, a 4001-character form falls back to toString(), and
			// that result is not length-checked.
			return (state.length() > EntityConstants.STRING_MARSHAL_MAX)
				? attributeValue.toString()
				: // Default semantics for too long-to-store strings
                (state);
		} catch (OMIllegalStateException mstex) {
			// Something is very wrong with recovered entity attributes, revert to string interpretation.
			return (attributeValue.toString());
		}
	}

	/**
	 * The decodeComplexAttributeValue method converts the supplied value into its (complex) target type.
	 * 
	 * The target is the appropriate instance of the entity class.
	 * 
	 * @param attributeValue A persist attribute instance that needs to be inserted retrieved from the database
	 * @param attributeTarget The type that is to be decoded for marshalling
	 * @return Object that is the corresponding value from the backend storage
	 */
	protected final Object decodeComplexAttributeValue(String attributeValue, Object attributeTarget) {

		// A null value or null target gives back the input unchanged.
		if(attributeValue == null || attributeTarget == null) {
			return attributeValue;			
		}
						
		// Check if this attribute is Marshallable (Don't need the name just the type!)
		if( !( attributeTarget instanceof StringMarshallable) ) {
			return attributeValue;	// normal type, for which the information is correct.
		}
		
		// This attributeTarget needs to be marshalled, so get the type ...
		StringMarshallable attrDecoded = (StringMarshallable) attributeTarget;		
		// attributeTarget serves only as a prototype whose unmarshal builds the value. If
		// unmarshalling fails, the raw String is returned.
		try {
			// Convert to a String Marshallable
			// Unmarshal its own type so as to get stored serialized value!
			attributeTarget = (Object) attrDecoded.unmarshal((String) attributeValue);
			return attributeTarget;
		} catch (OMIllegalArgumentException e) {
			// There's something wrong with the string format
			// Return the value as is ...
			return attributeValue;
		} catch (OMIllegalStateException mstex) {
			// Something is very wrong with recovered entity attributes, expecting a StringMarshallable, received something else!
			return attributeValue;
		}
	}
}
