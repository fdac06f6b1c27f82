package com.caldazo.om.support.reflection;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.reflection.AttributeDescriptor;
import com.caldazo.om.reflection.AttributeDescriptorFactory;
import com.caldazo.om.reflection.EntityDescriptor;
import com.caldazo.om.support.common.EntityValueBase;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The EntityDescriptorBase to load an
 * EntityDescriptor object. This class can be further extended
 * by supplying a concrete subclass definintion for this class. This allows a 
 * new type of EntityDescriptorBase to be constructed 
 * and used in any context where the EntityDescriptor interface is
 * expected.
 *  
 * @see EntityDescriptor
 */
public class EntityDescriptorBase
		implements EntityDescriptor {
	
	/** The name of the entity. */
	protected String name;
	
	/** The display name for the entity. */
	protected String displayName;
	
	/** Short description of the entity. */
	protected String shortDescription;
	
	/** The attribute map. */
	protected final Map attributeMap;
	
	/** The attribute factory. */
	protected AttributeDescriptorFactory attributeFactory = null;

	/**
	 * Instantiates a new entity descriptor base.
	 *
	 * @param entityClass the entity class
	 * @param attributeFactory the attribute factory
	 * @throws OMIllegalArgumentException an argument of the method is invalid.
	 * @throws IntrospectionException if any class introspection fails.
	 */
	public EntityDescriptorBase( Class entityClass, AttributeDescriptorFactory attributeFactory ) 
                  throws OMIllegalArgumentException, IntrospectionException {

		// Both arguments are checked before introspection, so invalid input never reaches the
		// Introspector.
		if ( null == entityClass ) {
			throw new OMIllegalArgumentException( "A valid entity class must be supplied." );
		}
		
		if ( null == attributeFactory ) {
			throw new OMIllegalArgumentException( "A valid attribute descriptor factory must be supplied." );
		}

		// The factory must be set before getAttributeMap runs, because that method uses it to
		// build each attribute descriptor.
		setAttributeDescriptorFactory( attributeFactory );
		
		// Introspection stops at EntityValueBase, so properties declared there or higher, such as
		// "class", never become attributes. entityClass must extend EntityValueBase, or an
		// IntrospectionException is thrown.
		BeanInfo beanInfo = Introspector.getBeanInfo( entityClass, EntityValueBase.class );
		
		this.displayName = beanInfo.getBeanDescriptor().getDisplayName();
		this.shortDescription = beanInfo.getBeanDescriptor().getShortDescription();
		this.name = beanInfo.getBeanDescriptor().getName();
		// Built once here. The field is final and the map unmodifiable.
		this.attributeMap = getAttributeMap( beanInfo );
	}
	
	/**
	 * Creates a new EntityDescriptorBase object.
	 *
	 * @param entityClass a valid JavaBean.
	 *
	 * @throws OMIllegalArgumentException an argument of the method is invalid.
	 * @throws IntrospectionException if any class introspection fails. 
	 */
	public EntityDescriptorBase( Class entityClass ) 
						 throws OMIllegalArgumentException, IntrospectionException {

		// Uses AttributeDescriptorFactoryBase, so attribute names are upper-cased.
		this( entityClass, new AttributeDescriptorFactoryBase() );
	}

	
	/**
	 * Creates a new EntityDescriptorBase object, introspecting the entity class
	 * up to the given base class.
	 *
	 * @param entityClass the entity class
	 * @param attributeFactory the attribute factory
	 * @param baseClass the class at which introspection stops
	 * @throws OMIllegalArgumentException an argument of the method is invalid.
	 * @throws IntrospectionException if any class introspection fails.
	 */
	public EntityDescriptorBase( Class entityClass, AttributeDescriptorFactory attributeFactory, Class baseClass ) 
			throws OMIllegalArgumentException, IntrospectionException {

		if ( null == entityClass ) {
			throw new OMIllegalArgumentException( "A valid entity class must be supplied." );
		}
		
		if ( null == attributeFactory ) {
			throw new OMIllegalArgumentException( "A valid attribute descriptor factory must be supplied." );
		}

		setAttributeDescriptorFactory( attributeFactory );
		
		// baseClass marks where introspection stops: its own properties and those above it are
		// left out.
		BeanInfo beanInfo = Introspector.getBeanInfo( entityClass, baseClass );
			
		this.displayName = beanInfo.getBeanDescriptor().getDisplayName();
			
		this.shortDescription = beanInfo.getBeanDescriptor().getShortDescription();

		this.name = beanInfo.getBeanDescriptor().getName();

		this.attributeMap = getAttributeMap( beanInfo );
	}
	
	/**
	 * Creates a new EntityDescriptorBase object with the default attribute
	 * descriptor factory.
	 *
	 * @param entityClass the entity class
	 * @param baseClass the class at which introspection stops
	 * @throws OMIllegalArgumentException an argument of the method is invalid.
	 * @throws IntrospectionException if any class introspection fails.
	 */
	public EntityDescriptorBase(Class entityClass, Class baseClass) throws OMIllegalArgumentException, IntrospectionException {

		// Same as the three-argument form, using AttributeDescriptorFactoryBase.
		this( entityClass, new AttributeDescriptorFactoryBase(), baseClass );
	}

	/**
	 * Gets the attribute descriptor factory.
	 *
	 * @return the attribute descriptor factory
	 */
	public AttributeDescriptorFactory getAttributeDescriptorFactory() {
		return this.attributeFactory;
	}
	
	
	/**
	 * Sets the attribute descriptor factory.
	 *
	 * @param attributeFactory the attribute descriptor factory
	 * @throws OMIllegalArgumentException if the factory is null
	 */
	public void setAttributeDescriptorFactory( AttributeDescriptorFactory attributeFactory )
							throws OMIllegalArgumentException {
		// Replacing the factory later does not rebuild attributeMap, which keeps the descriptors
		// made by the factory used at construction.
		if ( null == attributeFactory ) {
			throw new OMIllegalArgumentException( "The attributeFactory is null" );
		}
		
		this.attributeFactory = attributeFactory;
	}
	
	/**
	 * Gets the attribute map.
	 *
	 * @param beanInfo the bean info to read the properties from
	 * @return Map
	 * @throws OMIllegalArgumentException if the bean info is null or an attribute is invalid
	 */
	protected Map getAttributeMap( BeanInfo beanInfo ) throws OMIllegalArgumentException {
		
		if ( null == beanInfo ) {
			throw new OMIllegalArgumentException( "The beanInfo is null" );
		}
		
		PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
		
		// Keys are whatever the factory's descriptors return from getName, and a repeated key
		// keeps only the last one. With AttributeDescriptorBase, properties "url" and "URL" both
		// become "URL".
		Map attributeMap = new HashMap( properties.length );
		AttributeDescriptor attributeDescriptor = null;
		PropertyDescriptor propertyDescriptor = null;
		
		for ( int index = 0; index < properties.length; index++ ) {
			
			propertyDescriptor = properties[index];

			// Ignore any properties that are flagged as "hidden" or
			// write-only (i.e. must have a read method.)
			if ( true == propertyDescriptor.isHidden() || 
				 null == propertyDescriptor.getReadMethod() ) {
				continue;
			}

			// An exception from the factory aborts the whole map and the constructor, leaving no
			// partial result.
			attributeDescriptor = this.attributeFactory.makeAttributeDescriptor( propertyDescriptor );
				
			attributeMap.put( attributeDescriptor.getName(), attributeDescriptor );
		}
		
		// Returned read-only. The constructor stores this value in the final field.
		return Collections.unmodifiableMap( attributeMap );
	}

	
	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.EntityDescriptor#getName()
	 */
	public String getName() {
		return this.name;
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.EntityDescriptor#getDisplayName()
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.EntityDescriptor#getShortDescription()
	 */
	public String getShortDescription() {
		return this.shortDescription;
	}

	/**
	 * Gets the attribute map.
	 *
	 * @return Map
	 */
	public Map getAttributeMap() {
		// Returns the same unmodifiable map on every call.
		return this.attributeMap;
	}
}
