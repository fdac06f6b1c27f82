package com.caldazo.om.support.common;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValueVersionManager;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.util.HashMap;
import java.util.Map;

/**
 * @see EntityValue
 */
public final class EntityValueVersionManagerImpl
    implements EntityValueVersionManager
{

    /**
     * Newly registered entities start at 0, so the first getNextVersion for a key returns 1, then
     * 2, and so on.
     */
    private static final long INITIAL_VERSION = 0;
    private Map registrar = null;

    private static EntityValueVersionManager singleton = null;

    /**
     * Runs once at class initialisation, so the getter below never returns null.
     */
    static 
    {
	if (singleton == null)
	{
	    singleton = new EntityValueVersionManagerImpl();
	}
    }
    
    /**
     * Creates the Registration Manager singleton
     */
    private EntityValueVersionManagerImpl()
    {
	registrar = new HashMap();
    }
    
    /**
     * @return the only instance of EntityValueVersionManager
     */
    public static synchronized EntityValueVersionManager getEntityValueVersionManager()
    {
	return singleton;
    }

    /**
     * Adds an entity to the version manager listing with the initial version. 
     * @param newKey The entity to be added to the manager.
     * @return The initial version of the EntityValue. 
     */
    public long add(EntityKey newKey)
        throws OMIllegalArgumentException, 
               OMIllegalStateException
    {
        // Delegates so the null and duplicate checks apply, and a key that is already registered
        // raises OMIllegalStateException.
        add(newKey, INITIAL_VERSION);
        return INITIAL_VERSION;
    }

    /**
     * Adds an entity to the version manager listing. 
     * @param newKey The entity to be added to the manager.
     * @param newVersion The initial version of the EntityValue. 
     */
    public void add(EntityKey newKey, long newVersion)
        throws OMIllegalArgumentException, 
               OMIllegalStateException
    {
        if(null == newKey)
            throw new OMIllegalArgumentException("A valid Entity Key must be supplied.");
        // lock operation set on the hashtable
        synchronized(this)
        {
            // if the entity already exists, raise an exception.
            if(true == registrar.containsKey(newKey))
                // already exists
                throw new OMIllegalStateException("The key already exists, try removing previous key first.");
            // add entity to the hashtable
            registrar.put(newKey, new Long(newVersion));
        }
    }

    /**
     * Removes a known entity from the version manager.
     * @param oldKey The key to be removed from the manager.
     */
    public void remove(EntityKey oldKey)
        throws OMIllegalArgumentException
    {
        // Removing an unknown key does nothing. A later getCurrentVersion on a removed key
        // re-registers it at 0.
        if(null == oldKey)
            throw new OMIllegalArgumentException("A valid Entity Key must be supplied.");
        // lock the removal on the entity hashtable
        synchronized(this)
        {
            // remove the hash entry
            registrar.remove(oldKey);
        }
    }

    /**
     * Gets the current version value of the entity.
     * An unknown entity is added with the initial version.
     * @param cvKey The entity who's version is requested.
     * @return The current version value of the requested entity.
     */
    public long getCurrentVersion(EntityKey cvKey)
        throws OMIllegalArgumentException
    {
        if(null == cvKey)
            throw new OMIllegalArgumentException("A valid Entity Key must be supplied.");
        // lock on the hashtable retrieval 
        synchronized(this)
        {
            // get the entity from the hashtable
            Long registeredVersion = (Long) registrar.get(cvKey);
            // An unknown key is registered here at 0 rather than rejected, so reading a version
            // also creates it.
            if(registeredVersion==null)
            {
                // not found, is this OK during test etc ?
                try 
                {
                    return add( cvKey);
                }    
                catch ( OMIllegalStateException ise )
                {
                    ise.printStackTrace();
                }
            }
            return registeredVersion.longValue();
        }
    }

    
    /**
     * Gets the next version value of the entity and increments 
     * the version number.
     * @param nvKey The entity who's incremented version is requested.
     * @return The next version value of the requested entity.
     */
    public long getNextVersion(EntityKey nvKey)
        throws OMIllegalArgumentException
    {
        // lock on the hashtable retrieval 
        synchronized(this)
        {
            // get the next version from the hashtable
            long nextVersion = peekNextVersion(nvKey);

            // re-add the entity with the updated version
            registrar.put(nvKey, new Long(nextVersion));
        
            // return the new version number
            return nextVersion;
        }
    }

    
    /**
     * Returns the next version value of the entity without storing it.
     * @param nvKey The entity who's incremented version is requested.
     * @return The next version value of the requested entity.
    */
    public long peekNextVersion(EntityKey nvKey)
        throws OMIllegalArgumentException
    {
        // lock on the hashtable retrieval 
        synchronized(this)
        {
            // Java monitors are reentrant, so this thread keeps the same lock through this read
            // and the put in getNextVersion. The read, increment and store therefore cannot
            // interleave with other callers. A null key throws OMIllegalArgumentException from
            // getCurrentVersion.
            long currentVersion = getCurrentVersion(nvKey);

            // return the next version number
            return ++currentVersion;
        }
    }


}
