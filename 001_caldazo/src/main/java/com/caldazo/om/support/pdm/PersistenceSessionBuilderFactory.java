package com.caldazo.om.support.pdm;

import com.caldazo.lang.CTIllegalArgumentException;
import com.caldazo.persist.PersistenceException;
import com.caldazo.util.PropertiesLoader;
import com.caldazo.util.ResourceException;

import java.util.Properties;

/**
 * Creates session builders from the settings in a properties resource.
 */
public class PersistenceSessionBuilderFactory {
	
	/**
	 * Creates a new PersistenceSessionBuilderFactory object.
	 */
	public PersistenceSessionBuilderFactory() {

	}
	
	/**
	 * Make persistence session builder.
	 *
	 * @param resource the resource
	 * @return the persistence session builder
	 * @throws CTIllegalArgumentException the CT illegal argument exception
	 * @throws PersistenceException the persistence exception
	 * @throws ResourceException the resource exception
	 */
	public PersistenceSessionBuilder makePersistenceSessionBuilder( String resource ) throws CTIllegalArgumentException, PersistenceException, ResourceException {
		
		// Only persist.session.db.config and persist.session.db.schema are read. A missing key
		// gives the builder null rather than raising an error here.
		PersistenceSessionBuilder psb = null;
		
		Properties properties = loadProperties( resource );

		String config = properties.getProperty( "persist.session.db.config" );

		String schema = properties.getProperty( "persist.session.db.schema" );
		
		psb = new PersistenceSessionBuilder( config, schema );
		
		return psb;
	}

	/**
	 * Load properties.
	 *
	 * @param resource the resource
	 * @return the properties
	 * @throws CTIllegalArgumentException the CT illegal argument exception
	 * @throws ResourceException the resource exception
	 */
	protected Properties loadProperties( String resource ) throws CTIllegalArgumentException, ResourceException {
		// A null path fails here as CTIllegalArgumentException, before any loader is created.
		if ( null == resource ) {
			throw new CTIllegalArgumentException( "The resource path is null" );
		}

		PropertiesLoader loader = new PropertiesLoader();

		// A new loader is created on each call, so the resource is read again every time a builder
		// is made.
		return loader.loadProperties( resource );
	}
}
