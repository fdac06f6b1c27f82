package com.caldazo.om.support.reflection;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.reflection.AttributeDescriptor;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * The AttributeDescriptorBase to load an
 * AttributeDescriptor object. This class can be further extended
 * by supplying a concrete subclass definintion for this class. This allows a 
 * new type of AttributeDescriptorBase to be constructed 
 * and used in any context where the AttributeDescriptor interface is
 * expected. 
 * 
 */
public class AttributeDescriptorBase 
		implements AttributeDescriptor {
	
	// Access flags: 1 = writable, 2 = write once
	private int access = 0;
	private boolean optional = false;
	private String category = null;
	private String name = null;
	private String displayName = null;
	private Class type = null;
	private String description = null;
	
	/**
	 * This creates a concrete object implementing the AttributeDescriptor interface, 
	 * loading in the requested properties from the supplied Propertydescriptor class.
	 * 
	 * @param propertyDescriptor an instamce of the PropertyDescriptor class providing in
	 * an instance of a valid Java Bean.
	 * 
	 * @throws OMIllegalArgumentException the attribute is invalid in some way.
	 */
	public AttributeDescriptorBase( PropertyDescriptor propertyDescriptor ) 
			throws OMIllegalArgumentException {
		
		if ( null == propertyDescriptor ) {
			throw new OMIllegalArgumentException( "The PropertyDescriptor is null" );
		} // end if

		// Names are upper-cased, so a property firstName becomes "FIRSTNAME".
		// BeanAttributeDescriptor keeps the original case instead.
		this.name = propertyDescriptor.getName().toUpperCase(); 
		this.displayName = propertyDescriptor.getDisplayName();
		this.type = propertyDescriptor.getPropertyType();
		this.description = propertyDescriptor.getShortDescription();

		// The "Optional" value counts only when it is a Boolean. Anything else leaves the
		// attribute required.
		Object value = propertyDescriptor.getValue( "Optional" );
		if ( null != value && value instanceof Boolean ) {
			this.optional = ((Boolean) value).booleanValue();
		}
		
		// Bit 1 (writable) comes only from a write method. The "Access" value cannot grant it.
		if ( null != propertyDescriptor.getWriteMethod() ) {
			this.access = 1;
		}

		value = propertyDescriptor.getValue( "Access" ); 
		if ( null != value && value instanceof Integer ) {
			int access = ((Integer) value).intValue();
			// Bit 2 (write once) is kept only for writable attributes, and all other bits of
			// "Access" are dropped. For example, Access 3 gives 0 without a setter and 1|2 = 3
			// with one.
			if ( ( this.access & 1 ) == 1 ) {
				this.access = ( this.access | ( access & 2 ) );
			}
		}

		// Any non-null "Category" value is stored as its toString text.
		value = (Object) propertyDescriptor.getValue( "Category" );

		if ( null != value ) {
			this.category = value.toString();
		}
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getCategory()
	 */
	public String getCategory() {
		return this.category;
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getShortDescription()
	 */
	public String getShortDescription() {
		return this.description;
	}
	

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getName()
	 */
	public String getName() {
		return this.name;
	}

	
	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getDisplayName()
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	
	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getAccess()
	 */
	public int getAccess() {
		return this.access;
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#isOptional()
	 */
	public boolean isOptional() {
		return this.optional;
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getType()
	 */
	public Class getType() {
		return this.type;
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getReadMethod()
	 */
	public Method getReadMethod() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getWriteMethod()
	 */
	public Method getWriteMethod() {
		if ( ( this.access & 1 ) == 1 ) {
		} else {
			return null;
		}
		
		return null;
	}
}
