package com.caldazo.om.support.reflection;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.reflection.EntityDescriptor;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The BeanEntityDescriptor is a simple encapsulation of a 
 * BeanInfo object.
 * 
 */
public class BeanEntityDescriptor implements EntityDescriptor {
	
	/**
	 * Keyed by each attribute descriptor's getName and unmodifiable after construction.
	 */
	private final Map attributeMap;
	private final BeanInfo beanInfo ;


	/**
	 * Control access to the construction of this class.
	 *
	 * @param entityClass the bean class to describe.
	 * @return EntityDescriptor
	 * @throws IntrospectionException if an exception occurs during
	 *        introspection.
	 * @throws OMIllegalArgumentException the OM illegal argument exception
	 */
	static public EntityDescriptor makeEntityDescriptor( Class entityClass ) throws IntrospectionException, OMIllegalArgumentException {
		return new BeanEntityDescriptor( entityClass );
	}

	
	/**
	 * Default (protected) constructor to this object.
	 *
	 * @param entityClass the bean class to describe.
	 * @throws IntrospectionException if an exception occurs during
	 *        introspection.
	 * @throws OMIllegalArgumentException the OM illegal argument exception
	 */
	protected BeanEntityDescriptor( Class entityClass ) throws IntrospectionException, OMIllegalArgumentException {
		
		if ( null == entityClass ) {
			throw new OMIllegalArgumentException( "A valid Class must be supplied." );
		}
		
		// With no stop class, introspection covers the whole hierarchy. The map therefore includes
		// Object's "class" property, which has a read method.
		this.beanInfo = Introspector.getBeanInfo( entityClass );
		
		PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
		
		Map attributeMap = new HashMap( properties.length );
		
		for ( int i = 0; i < properties.length; i++ ) {
			
			// Ignore any properties that are flagged as "hidden" or
			// are write-only.
			if ( true == properties[i].isHidden() || 
			     null == properties[i].getReadMethod() ) {
				continue;
			}
			
			try {

				BeanAttributeDescriptor attributeDescriptor = BeanAttributeDescriptor.makeAttributeDescriptor( properties[i] );

				attributeMap.put( attributeDescriptor.getName(), attributeDescriptor );

			} catch ( OMIllegalArgumentException iae ) {
				// Any rejected property is reported with this one fixed message.
				throw new OMIllegalArgumentException( "The Class supplied does not conform to the JVT pattern." );
			}
		}
		
		// Read-only view, and callers get the same map every time.
		this.attributeMap = Collections.unmodifiableMap( attributeMap );
	}
	
	/**
	 * Gets the bean info of the described class.
	 *
	 * @return BeanInfo
	 */
	public BeanInfo getBeanInfo() {
		return this.beanInfo;
	}
	
	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.EntityDescriptor#getName()
	 */
	public String getName() {
		// Name, display name and description are read from the BeanInfo on each call rather than
		// copied.
		return this.beanInfo.getBeanDescriptor().getName();
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.EntityDescriptor#getDisplayName()
	 */
	public String getDisplayName() {
		return this.beanInfo.getBeanDescriptor().getDisplayName();
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.EntityDescriptor#getShortDescription()
	 */
	public String getShortDescription() {
		return this.beanInfo.getBeanDescriptor().getShortDescription();
	}

	/**
	 * Gets the attribute map.
	 *
	 * @return Map
	 */
	public Map getAttributeMap() {
		return this.attributeMap;
	}
}
