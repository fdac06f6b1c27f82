package com.caldazo.om.support.query;

import com.caldazo.lang.CTIllegalAccessException;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.reflection.EntityDescriptor;

import java.lang.reflect.Constructor;

/**
 * This provides an instance of a query based on the entity descriptor provided.
 * The concrete class must have a constructor, 'public' to be used.
 *
 */
public class GenericQueryFactory implements QueryValueFactory {

	/** The entity descriptor. */
	protected EntityDescriptor entityDescriptor = null;

	/**
	 * Creates a new GenericQueryFactory object.
	 *
	 * @param entityDescriptor the entity descriptor passed to each query
	 */
	public GenericQueryFactory( EntityDescriptor entityDescriptor ) {
		// A null descriptor is rejected at construction, so every query this factory makes
		// receives one.
		setEntityDescriptor( entityDescriptor );
	}

	
	/**
	 * Gets the entity descriptor.
	 *
	 * @return the entity descriptor
	 */
	public EntityDescriptor getEntityDescriptor() {
		return this.entityDescriptor;
	}


	/**
	 * Sets the entity descriptor.
	 *
	 * @param entityDescriptor the new entity descriptor
	 */
	private void setEntityDescriptor( EntityDescriptor entityDescriptor ) {
		if ( entityDescriptor == null ) {
			throw new IllegalArgumentException( "Null entity descriptor" );
		}
		this.entityDescriptor = entityDescriptor;
	}


	/**
	 * Make query value.
	 *
	 * @param className the class name
	 * @return the query value
	 */
	public QueryValue makeQueryValue( String className ) {
		// Null or empty names fail with IllegalArgumentException before any reflection is
		// attempted.
		if ( className == null || className.length() == 0 ) {
			throw new IllegalArgumentException( "Invalid query class name" );
		} 

		try {

			// The class needs a public constructor taking exactly one EntityDescriptor, because
			// getConstructor only finds public ones.
			Class[]         params      = { EntityDescriptor.class };
			Class           clss        = Class.forName( className );
			Constructor     constructor = clss.getConstructor( params );
			Object[]        objects     = { this.entityDescriptor };

			// A missing class, a missing constructor, an exception from the constructor, or a
			// class that is not a QueryValue all end as CTIllegalAccessException carrying only the
			// message.
			return (QueryValue) constructor.newInstance( objects );

		} catch ( Exception e ) {
			e.printStackTrace();
			throw new CTIllegalAccessException( e.getMessage() );
		}
	}
}
