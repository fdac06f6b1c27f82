package com.caldazo.om.common;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

/** An EntityValueVersionManager keeps track of the versions of entities.
*/
public interface EntityValueVersionManager {

	/** Adds new entity into the entity versioning system.
	  *
	  * @param entityKey <code>EntityKey</code> entity for which 
	  * the version manager is to start versioning.
	  *
	  * @return long initial version number.
      * @throws OMIllegalArgumentException invalid entity key.
      * @throws OMIllegalStateException entity is already versioned.
	  */
	public long add(EntityKey entityKey)
		throws OMIllegalArgumentException, OMIllegalStateException;

	/** Adds new entity into the entity versioning system and sets its version
	  * number.
	  *
	  * @param entityKey <code>EntityKey</code> entity for which 
	  * the version manager is to start versioning.
	  *
	  * @param versionNumber initial version number.
      * @throws OMIllegalArgumentException invalid entity key
      * or invalid version number.
      * @throws OMIllegalStateException entity is already versioned.
	  */
	public void add(EntityKey entityKey, long versionNumber)
		throws OMIllegalArgumentException, OMIllegalStateException;

	/**
	   * Removes entity at entityKey from manager.
	   * @param entityKey <code>EntityKey</code> entity for which the version
	   * manager is stopping versioning.
      * @throws OMIllegalArgumentException invalid entity key.
	   */ 
	public void remove (EntityKey entityKey)
		throws OMIllegalArgumentException; 

	/** Returns the current version of the entity.
	  *
	  * @param entityKey <code>EntityKey</code> entity for which we 
	  * get current version.
      * @throws OMIllegalArgumentException invalid entity key.
	  */
	public long getCurrentVersion (EntityKey entityKey)
		throws OMIllegalArgumentException;

	/** Increments the version of the entity and returns it.
	  *
	  * @param entityKey <code>EntityKey</code> entity for which we 
	  * get next version.
      * @throws OMIllegalArgumentException invalid entity key.
	  */
	public long getNextVersion (EntityKey entityKey)
		throws OMIllegalArgumentException;

	/** Like getNextVersion, but does not increment the version number.
	  * Just gives you what is to be the next version.
	  *
	  * @param entityKey <code>EntityKey</code> entity for which we 
	  * get next version.
      * @throws OMIllegalArgumentException invalid entity key.
	  */
	public long peekNextVersion (EntityKey entityKey)
		throws OMIllegalArgumentException;
}
