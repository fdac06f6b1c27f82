package com.caldazo.om.support.pdm;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.persist.component.HighLowDataMediator;
import com.caldazo.persist.lock.UnsyncLockFactory;
import com.caldazo.persist.metadata.GenericPersistentDescriptor;
import com.caldazo.persist.session.Session;
import com.caldazo.persist.uid.HighLowGeneratorFactory;
import com.caldazo.persist.uid.KeyGeneratorFactoryRegistry;

import java.util.Hashtable;
import java.util.Map;

/**
 * Keeps the persistence data registered for each entity type.
 */
public class PersistenceFactory {

	/**
	 * Maps entity type to PersistenceData. It stays null until the first initialise call, so
	 * getPersistenceData refuses every lookup before then.
	 */
	protected static Map map = null;
	
	protected static PersistenceSessionBuilderFactory factory = null;
	
	/** The initialised flag */
	protected static boolean initialised = false;

	/**
	 * Instantiates a new persistence factory.
	 *
	 * @throws OMIllegalStateException the OM illegal state exception
	 */
	protected PersistenceFactory() throws OMIllegalStateException {

		initialise();
	}

	/**
	 * Initialise.
	 *
	 * @throws OMIllegalStateException the OM illegal state exception
	 */
	protected void initialise() throws OMIllegalStateException {

		// Setup runs at most once per class load. Later instances return here and keep the
		// existing map, so earlier registrations survive.
		synchronized ( PersistenceFactory.class ) {
		if ( true == initialised ) {
			return;
		} 

		// If registering the key generator fails, map and factory stay null and the flag stays
		// false, so the next initialise call tries again.
		try {
			// Register the high/low unique key generator
			HighLowDataMediator mediator = new HighLowDataMediator();
			HighLowGeneratorFactory factory = new HighLowGeneratorFactory( mediator );
			KeyGeneratorFactoryRegistry.getKeyGeneratorFactoryRegistry().register( factory );
		} catch ( Exception e ) {
			e.printStackTrace();
			throw new OMIllegalStateException( e.getMessage() );
		}
		
		// The map and builder factory are only set once the key generator has been registered.
		map = new Hashtable();
		factory = new PersistenceSessionBuilderFactory();

		initialised = true;
		}
	}

	/**
	 * Gets the persistence data.
	 *
	 * @param entityType the entity type
	 * @return the persistence data
	 * @throws OMIllegalArgumentException the OM illegal argument exception
	 * @throws OMIllegalStateException the OM illegal state exception
	 */
	public static PersistenceData getPersistenceData( String entityType ) throws OMIllegalArgumentException,
																				OMIllegalStateException {

		// Once the factory is set up, an entity type that was never registered returns null rather
		// than throwing.
		if ( null == entityType ) {
			throw new OMIllegalArgumentException( "A valid Entity Type identifier must be supplied." );
		}
		
		PersistenceData data = null;

		if ( null == factory || null == map ) {
			throw new OMIllegalStateException( "The Persistence Factory has not been initialised for this entity, " + entityType );
		}
		
		synchronized ( map ) {
			data = (PersistenceData) map.get( entityType );
		}
		
		return data;
	}
	
	/**
	 * Initialise.
	 *
	 * @param entityType the entity type
	 * @param resource the resource
	 * @param descriptor the descriptor
	 * @throws OMIllegalStateException the OM illegal state exception
	 * @throws OMIllegalArgumentException the OM illegal argument exception
	 */
	public static void initialise( String entityType, String resource, GenericPersistentDescriptor descriptor ) throws OMIllegalStateException, OMIllegalArgumentException {

		if ( null == entityType ) {
			throw new OMIllegalArgumentException( "A valid entity type must be supplied." );
		}

		if ( null == resource ) {
			throw new OMIllegalArgumentException( "A valid resource identifier must be supplied." );
		}

		if ( null == descriptor ) {
			throw new OMIllegalArgumentException( "A valid persistent descriptor must be supplied." );
		}
		
		// Any failure, including an unreadable resource, is rethrown as OMIllegalStateException
		// carrying only the message, and nothing is stored for the entity type.
		try {
			if ( false == initialised ) {
			}
			
			//
			// Creating this instance will initialise the Factory (if it has not already been done.)
			//
			new PersistenceFactory();
			
			PersistenceSessionBuilder persistSession = null;
			
			// Each entity type gets its own builder and session, built from its own resource.
			persistSession = factory.makePersistenceSessionBuilder( resource );
			persistSession.register( descriptor );
			
			UnsyncLockFactory lockFactory = new UnsyncLockFactory();
			
			Session pdmSession = persistSession.getPersistenceSession( lockFactory );

			PersistenceData data = new PersistenceData( persistSession, pdmSession );

			synchronized ( map ) {
				// Registering the same entity type again replaces its earlier data.
				map.put( entityType, data );
			}

		} catch ( Exception e ) {
			e.printStackTrace();
			throw new OMIllegalStateException( e.getMessage() );
		}

	}

}
