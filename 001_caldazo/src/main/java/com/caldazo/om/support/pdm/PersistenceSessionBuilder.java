package com.caldazo.om.support.pdm;

import com.caldazo.lang.CTIllegalArgumentException;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.component.GenericSessionBuilder;
import com.caldazo.persist.lock.LockFactory;
import com.caldazo.persist.session.Session;
import com.caldazo.persist.session.SyncSession;

/**
 * Allows a session builder to be placed in this package for cleaner
 * interface. Also allows any future extension to the builder.
 */

public class PersistenceSessionBuilder extends GenericSessionBuilder {

	/**
	 * Creates a new PersistenceSessionBuilder object.
	 *
	 * @param resource the database configuration resource
	 * @param schema the schema
	 * @param maxPeers the maximum number of peers
	 * @throws CTIllegalArgumentException if an argument is invalid
	 * @throws PersistenceException if the builder cannot be created
	 */
	public PersistenceSessionBuilder( String resource,
			                          String schema,
									  int    maxPeers )
						  throws CTIllegalArgumentException, PersistenceException {
		// Arguments are passed unchanged to GenericSessionBuilder, which decides what counts as
		// invalid.
		super( resource, 
			   schema, 
			   maxPeers );
	}
	

	/**
	 * Creates a new PersistenceSessionBuilder object.
	 *
	 * @param resource the database configuration resource
	 * @param schema the schema
	 * @throws CTIllegalArgumentException if an argument is invalid
	 * @throws PersistenceException if the builder cannot be created
	 */
	public PersistenceSessionBuilder( String resource,
									  String schema )
						  throws CTIllegalArgumentException, PersistenceException {
		// PersistenceSessionBuilderFactory uses this form. Config and schema are read from
		// properties and are null when a key is missing.
		super( resource, 
			   schema );
	}
	
	
	/**
	 * Creates a synchronised session on the builder's server.
	 *
	 * @param factory the lock factory
	 * @return Session
	 * @throws PersistenceException if the session cannot be created
	 */
	public Session getPersistenceSession( LockFactory factory ) throws PersistenceException {
		
		// Every call creates a new SyncSession on the builder's server. The lock factory passed in
		// governs that session's locking.
		return new SyncSession( factory, super.server );
				
	}

}
