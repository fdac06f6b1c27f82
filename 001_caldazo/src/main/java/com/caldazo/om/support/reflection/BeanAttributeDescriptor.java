package com.caldazo.om.support.reflection;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.reflection.AttributeDescriptor;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * The BeanAttributeDescriptor is a simple encapsulation of a 
 * PropertyDescriptor object.
 * 
 */
public class BeanAttributeDescriptor implements AttributeDescriptor {
	
	private PropertyDescriptor propertyDescriptor = null;
	// Access flags: 1 = writable, 2 = write once
	private int access = 0;
	private boolean optional = false;
	private String category = null;
	
	/**
	 * Control access to the construction of this class.
	 *
	 * @param descriptor a valid object implementing the PropertyDescriptor interface.
	 * @return BeanAttributeDescriptor
	 * @throws OMIllegalArgumentException the OM illegal argument exception
	 */
	static public BeanAttributeDescriptor makeAttributeDescriptor( PropertyDescriptor descriptor ) throws OMIllegalArgumentException {
		// Construction goes through this method. Subclasses can still use the protected
		// constructor.
		return new BeanAttributeDescriptor( descriptor );
	}

	
	/**
	 * Default (protected) constructor to this object.
	 *
	 * @param descriptor a valid object implementing the PropertyDescriptor interface.
	 * @throws OMIllegalArgumentException the OM illegal argument exception
	 */
	protected BeanAttributeDescriptor( PropertyDescriptor descriptor ) throws OMIllegalArgumentException {
		
		if ( null == descriptor ) {
			throw new OMIllegalArgumentException( "A valid Property Descriptor must be supplied." );
		}
		
		Object value = null;

		// Name, display name, type, description and read method are read from the stored
		// descriptor on each call. Only the optional flag, the access bits and the category are
		// fixed here.
		this.propertyDescriptor = descriptor;

		value = descriptor.getValue( "Optional" );
		if ( null != value && value instanceof Boolean ) {
			this.optional = ((Boolean) value).booleanValue();
		}

		// Bit 1 (writable) is set only when the property has a write method. The "Access" value
		// cannot set it.
		if ( null != this.propertyDescriptor.getWriteMethod() ) {
			this.access = 1;
		}

		value = descriptor.getValue( "Access" );
		if ( null != value && value instanceof Integer ) {
			int access = ((Integer) value).intValue();
			// Write once (bit 2) applies only when writable, and other bits are dropped. For
			// example, Access 2 gives 0 on a read-only property and 3 on one with a setter.
			if ( ( this.access & 1 ) == 1 ) {
				this.access = ( this.access | ( access & 2 ) );
			}
		}

		value = descriptor.getValue( "Category" );
		if ( null != value ) {
			this.category = value.toString();
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getName()
	 */
	public String getName() {
		// Returns the property name as the bean reports it, not upper-cased as
		// AttributeDescriptorBase does.
		return this.propertyDescriptor.getName();
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getDisplayName()
	 */
	public String getDisplayName() {
		return this.propertyDescriptor.getDisplayName();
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
		return this.propertyDescriptor.getPropertyType();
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
		return this.propertyDescriptor.getShortDescription();
	}


	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getReadMethod()
	 */
	public Method getReadMethod() {
		return this.propertyDescriptor.getReadMethod();
	}


	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptor#getWriteMethod()
	 */
	public Method getWriteMethod() {
		// The setter is returned only while bit 1 is set, which in this class holds exactly when
		// the descriptor had a write method.
		if ( ( this.access & 1 ) == 1 ) {
			return this.propertyDescriptor.getWriteMethod();
		}
		
		return null;
	}
}
