package com.caldazo.om.support.relations;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.relations.RelationManager;
import com.caldazo.om.relations.RelationManagerFactory;
import com.caldazo.persist.metadata.GenericPersistentDescriptor;

/**
 * Relation Manager factory implementation. Encapsulates the logic to create a Relation Manager.
 *
 *
 */
public class RelationManagerFactoryImpl implements RelationManagerFactory {

	/**
	 * Created once when the class loads; the factory holds no state of its own.
	 */
	protected static RelationManagerFactoryImpl instance = null;

	// Create the singleton
	static {
		instance = new RelationManagerFactoryImpl();

	}

	/**
	 * Get a Relationship Manager instance from the factory.
	 *
	 * @param entityType
	 *        the entity identifier.
	 *
	 * @return RelationManager with the full implementation of the
	 *         Relationship Manager interface.
	 *
	 * @exception OMIllegalStateException   if unexpected error has occured.
	 * @exception OMIllegalArgumentException if some mandatory field is empty.
	 * @exception ObjectNotFoundException    if the object could not be found;
	 */
	public RelationManager getRelationManager(String entityType,String sessionFile,GenericPersistentDescriptor descriptor)
    throws OMIllegalStateException, OMIllegalArgumentException,ObjectNotFoundException {
		// The checks run in this order, so when several arguments are null the schema file is
		// reported first; RelationManagerImpl repeats them with its own messages.
		if (null == sessionFile)
      throw new OMIllegalArgumentException ("Persistence schema file cannot be empty.");

		if (null == entityType)
      throw new OMIllegalArgumentException ("Entity identifier cannot be empty.");

    if (null == descriptor)
      throw new OMIllegalArgumentException ("Persistence Descritpor cannot be empty.");

		// Managers are cached per session file, so repeated calls with the same file return the
		// same manager.
		return RelationManagerImpl.getRelationManager(entityType,sessionFile,descriptor);

	}
}
