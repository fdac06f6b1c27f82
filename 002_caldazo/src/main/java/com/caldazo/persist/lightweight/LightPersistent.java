package com.caldazo.persist.lightweight;

import com.caldazo.persist.BasePersistent;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.lightweight.state.LightStateNew;
import com.caldazo.persist.lightweight.state.LightStateUnmodified;
import com.caldazo.persist.lock.Lock;
import com.caldazo.persist.lock.LockNotGrantedException;
import com.caldazo.persist.util.Content;

/**
 * Persistent whose data lives in its state object. Every change replaces the state with the one
 * the current state returns, so a reference to an older state goes stale after a change.
 */
public abstract class LightPersistent extends BasePersistent {

    /**
     * Initialise the non persistent persistent from a content. The persistent
     * is not linked to a lock because it does not require it. The data is
     * immediately added to the state as an unmodified object. The data is
     * restored completely in this state.
     *
     * @param data
     *            The persisted data.
     * @exception PersistenceException
     *                The data is null.
     */
    @Override
    public void restore( final Content data) throws PersistenceException {

        // The check comes before any assignment, so a null content leaves the UID and state
        // untouched. No lock is needed or taken on this path.
        if( data == null) {
            category.error( 108);
            throw new PersistenceException( "The persistent data is null.");
        }

        // assign the uid
        pkUID = data.getPKUID();

        // create the state
        this.state = new LightStateUnmodified();

        // initialise it with the data.
        this.state.initialise( data);
    }

    /**
     * Add a persistent to a lock. Initialise the persistent as new with the
     * given content.
     *
     * @param aLock
     *            The lock on which the persistent is added.
     * @param data
     *            The initial content of the persistent.
     * @exception PersistenceException
     *                If a generic error occured.
     */
    @Override
    public void initialise( final Lock aLock, final Content data) throws PersistenceException,
                LockNotGrantedException {

        // The lock is validated first. If it is refused, the UID and state keep their previous
        // values.
        validate( aLock);

        // assign the primary key uid
        pkUID = data.getPKUID();

        // create the state.
        this.state = new LightStateNew();

        // initialise the state with the content.
        this.state.initialise( data);
    }

    /**
     * Reads go straight to the current state and need no lock.
     */
    @Override
    protected Object get( final String name) {

        return this.state.read( name);
    }

    /**
     * Method set. This method set the value unique identified by a string and
     * puts the object into a modified state.
     *
     * @param aLock
     *            The lock under which the attribute is changed.
     * @param name
     *            The name of the atribute.
     * @param value
     *            The value of the attribute.
     */
    @Override
    protected void set( final Lock aLock, final String name, final Object value)
                throws PersistenceException, LockNotGrantedException {

        // validate the lock
        validate( aLock);

        // change the state if necessary
        this.state = this.state.modify( name, value);
    }

    /**
     * Mark the persistent deleted. The persistent is effectively deleted when
     * it is committed.
     */
    @Override
    public void delete( final Lock aLock) throws PersistenceException, LockNotGrantedException {

        // validate the lock
        validate( aLock);

        // change the state as required.
        this.state = this.state.remove();
    }

    /**
     * Apply all the modifications and marks the persistent as modified. This
     * method should not be used in persistent implementation but rather in the
     * containers.
     *
     * @param aLock
     * @param modifications
     * @exception PersistenceException
     * @exception LockNotGrantedException
     */
    @Override
    public void modify( final Lock aLock, final Content modifications) throws PersistenceException,
                LockNotGrantedException {

        // validate the lock
        validate( aLock);

        // change the state as required.
        this.state = this.state.modify( modifications);
    }

    /**
     * Check that the lock is valid. If the lock is null a persistent exception
     * is thrown. If the lock is not granted on the persistent a
     * LockNotGrantedException is thrown. Otherwise the lock is validated and
     * the method returns.
     *
     * @param aLock
     *            The lock to validate.
     * @exception PersistenceException
     *                The lock is null.
     * @exception LockNotGrantedException
     *                The lock is not valid for the current persistent.
     */
    @Override
    public void validate( final Lock aLock) throws PersistenceException, LockNotGrantedException {

        // if the lock is null, throw a persistent exception.
        if( aLock == null) {
            // A null lock fails with a PersistenceException, not a LockNotGrantedException.
            category.error( 109);
            throw new PersistenceException( "The lock is null.");
        }

        // if the persistent is not locked
        if( this.lock == null) {
            // lock the persistent
            this.lock = aLock;

            // add the persistent to the lock
            this.lock.add( this);

            // The first lock seen claims the persistent and registers it with that lock. Later
            // calls must pass an equal lock.
            return;
        }

        // if it is the same lock
        if( this.lock.equals( aLock)) {
            // Equality, not identity, decides whether the caller holds the lock.
            return;
        }

        // otherwise throw an exception.
        category.error( 114);
        // Any other lock is refused. This class never resets this.lock, so the first lock stays
        // the only accepted one.
        throw new LockNotGrantedException( "The persistent is locked.");
    }
}
