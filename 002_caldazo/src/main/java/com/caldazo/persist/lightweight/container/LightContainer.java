package com.caldazo.persist.lightweight.container;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.DuplicateInstanceException;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.container.Container;
import com.caldazo.persist.lock.Lock;
import com.caldazo.persist.lock.LockNotGrantedException;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.spi.PersistentDescriptor;
import com.caldazo.persist.spi.PersistentFactory;
import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.Contents;

import java.util.ArrayList;
import java.util.List;

/**
 * Container that keeps no instances. Lookups and removals return null, find returns a shared list,
 * and the only work done is setting itself as the container of persistents built by its factory.
 */
public class LightContainer implements Container {

    /**
     * One list shared by every container and returned by every find call. Anything added to it
     * would appear in all later find results of all containers.
     */
    private static final ArrayList list = new ArrayList();

    protected PersistentFactory factory = null;

    protected String name = null;

    protected CTLogger category = null;

    /**
     * Constructor LightContainer.
     */
    public LightContainer() {

        super();

        // log.
        this.category = LoggingManager.getLogger( this.getClass());
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.container.Container#initialise(com.caldazo.persist.spi.PersistentDescriptor)
     */
    public void initialise( final PersistentDescriptor descriptor) throws PersistenceException {

        // A null descriptor fails before the name or the factory is touched.
        if( descriptor == null) {
            this.category.error( 110);
            throw new PersistenceException( "The persistent descriptor is null.");
        }

        // set the container name.
        setName( descriptor.getContainerName());

        // set the persistent factory.
        setPersistentFactory( descriptor.getPersistentFactory());

        // log.
        if( this.category.isDebug4On()) {
            this.category.debug4( "Created a light container for " + this.name);
        }
    }

    /**
     * Method setPersistentFactory.
     *
     * @param factory
     * @throws PersistenceException
     */
    public void setPersistentFactory( final PersistentFactory factory) throws PersistenceException {

        // Rejecting null here lets restore and instantiate use the factory without a check. This
        // holds only once initialise or this setter has run, because the field starts as null.
        if( factory == null) {

            this.category.error( 111);
            throw new PersistenceException( "The persistent factory is null.");
        }

        this.factory = factory;
    }

    /**
     * Return the container name.
     *
     * @return String The container name.
     */
    public String getName() {

        return this.name;
    }

    /**
     * Set the container name.
     *
     * @param name
     *            The container name.
     */
    public void setName( final String name) throws PersistenceException {

        // Null and empty names are rejected separately, each with its own log code.
        if( name == null) {

            this.category.error( 112);
            throw new PersistenceException( "The container name is null.");
        }

        if( name.length() == 0) {

            this.category.error( 113);
            throw new PersistenceException( "The container name is empty.");
        }

        this.name = name;
    }

    /**
     * @see com.caldazo.persist.container.Container#size()
     */
    public int size() {

        // Always zero, because no instances are held.
        return 0;
    }

    /**
     * A lightweight container does not maintain any instance of the
     * persistents, so there is nothing to clear.
     */
    public void clear() {

    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.container.Container#add(com.caldazo.persist.spi.Persistent)
     */
    public void add( final Persistent aPersistent) throws PersistenceException,
                DuplicateInstanceException {

    }

    /**
     * A lightweight container does not maintain any instance of the
     * persistents, so there is nothing to remove.
     *
     * @param persistent
     *            The persistent to remove from the container.
     */
    public void remove( final Persistent persistent) throws PersistenceException {

    }

    /**
     * A lightweight container does not maintain any instance of the
     * persistents, so nothing is removed and null is returned.
     *
     * @param uid
     *            The UID of the persistent to delete.
     * @return Persistent Always null.
     */
    public Persistent remove( final String uid) throws PersistenceException {

        // Returns null for any uid, including one that was restored through this container.
        return null;
    }

    /**
     * A lightweight container do not maintain any instance of the persistents.
     * So calling this method results always to a negative result.
     *
     * @see com.caldazo.persist.container.Container#findByPK(com.caldazo.persist.util.Content)
     */
    public Persistent findByPK( final Content pkProperties) throws PersistenceException {

        // nothing
        return null;
    }

    /**
     * A lightweight container do not maintain any instance of the persistents.
     * So calling this method results always to a negative result.
     *
     * @see com.caldazo.persist.container.Container#findByPK(java.lang.Object)
     */
    public Persistent findByPK( final Object pkProperties) throws PersistenceException {

        // nothing
        return null;
    }

    /**
     * The name and contents are ignored; every call returns the same shared list.
     */
    public List find( final String name, final Contents aList) throws PersistenceException {

        return list;
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.container.Container#reload(java.lang.String, com.caldazo.persist.util.Contents)
     */
    public void reload( final String name, final Contents aList) throws PersistenceException {

    }

    /**
     * Method restore.
     *
     * @param name
     * @param content
     * @return Persistent
     * @throws PersistenceException
     */
    public Persistent restore( final String name, final Content content) throws PersistenceException {

        // instantiate the persistent from the factory.
        Persistent instance = this.factory.restore( name, content);

        // set the container on the instance.
        instance.setContainer( this);

        // log.
        if( this.category.isDebug4On()) {
            // The factory result is used without a null check. The container is set on the
            // instance before it is logged or returned.
            this.category.debug4( "Restored " + instance);
        }

        return instance;
    }

    /**
     * Method instantiate.
     *
     * @param name
     * @param lock
     * @param content
     * @return Persistent
     * @throws PersistenceException
     * @throws LockNotGrantedException
     */
    public Persistent instantiate( final String name, final Lock lock, final Content content)
                throws PersistenceException, LockNotGrantedException {

        // instantiate the persistent from the factory.
        Persistent instance = this.factory.instantiate( name, lock, content);

        // set the container on the instance.
        instance.setContainer( this);

        // log.
        if( this.category.isDebug4On()) {
            // As in restore, the container is set on the instance before it is logged or returned.
            this.category.debug4( "Instantiated " + instance);
        }

        return instance;
    }
}
