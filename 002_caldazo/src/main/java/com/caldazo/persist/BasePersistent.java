/*
 * Keeps a persistent's key and data in a State object that each operation replaces with the state
 * it returns, so new, modified and deleted persistents differ only by state. restore loads stored
 * data without a lock; initialise, set, modify and delete first pass validate, which claims the
 * persistent for the first lock given and registers it with that lock. Any other lock is refused
 * until unlock clears the lock. execute, commit and abort hand the persistent to its state, which
 * decides what is written through the peer and what state follows.
 */
package com.caldazo.persist;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.container.Container;
import com.caldazo.persist.lock.Lock;
import com.caldazo.persist.lock.LockNotGrantedException;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.state.State;
import com.caldazo.persist.state.StateNew;
import com.caldazo.persist.state.StateUnmodified;
import com.caldazo.persist.util.Content;

/**
 * A persistent whose data lives in its state. Changes are made under a lock: the first lock
 * claims the persistent until it is released, any other lock is refused.
 */
public abstract class BasePersistent implements Persistent {

    protected CTLogger category = LoggingManager.getLogger(getClass());

    protected Object pkUID = null;

    protected State state = null;

    protected Lock lock = null;

    protected String name = null;

    /**
     * True by default; the factory that makes the persistent can set it from its descriptor.
     */
    protected boolean persisted = true;

    protected Container container = null;

    /**
     * Set by the factory that makes the persistent.
     */
    void setDescription(String name, boolean persisted) {
        this.name = name;
        this.persisted = persisted;
    }

    public String getName() {
        return name;
    }

    public Object getPKUID() {
        return pkUID;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    /**
     * Replaces any earlier state with an unmodified one built from the data, and takes the key
     * from the data.
     */
    public void restore(Content data) throws PersistenceException {
        if (data == null) {
            throw new PersistenceException("The persistent data is null.");
        }
        pkUID = data.getPKUID();
        state = new StateUnmodified().initialise(data);
    }

    /**
     * The lock is checked before the data is used, so a refused lock leaves the key and state
     * untouched.
     */
    public void initialise(Lock aLock, Content data) throws PersistenceException, LockNotGrantedException {
        validate(aLock);
        pkUID = data.getPKUID();
        state = new StateNew().initialise(data);
    }

    /**
     * Needs restore or initialise first, since the state is null until then.
     */
    protected Object get(String field) {
        return state.read(field);
    }

    protected void set(Lock aLock, String field, Object value) throws PersistenceException, LockNotGrantedException {
        validate(aLock);
        state = state.modify(field, value);
    }

    public void delete(Lock aLock) throws PersistenceException, LockNotGrantedException {
        validate(aLock);
        state = state.remove();
    }

    public void modify(Lock aLock, Content modifications) throws PersistenceException, LockNotGrantedException {
        validate(aLock);
        state = state.modify(modifications);
    }

    /**
     * An equal lock passes again without being registered twice; only the first lock is added, and
     * a null lock always fails.
     */
    public void validate(Lock aLock) throws PersistenceException, LockNotGrantedException {
        if (aLock == null) {
            throw new PersistenceException("The lock is null.");
        }
        if (lock == null) {
            lock = aLock;
            lock.add(this);
            return;
        }
        if (lock.equals(aLock)) {
            return;
        }
        throw new LockNotGrantedException("The persistent is locked.");
    }

    /**
     * The state does the write through the peer and returns the state that follows it.
     */
    public void execute(PersistentPeer peer) throws PersistenceException {
        state = state.execute(peer, this);
    }

    public void commit() throws PersistenceException {
        state = state.commit(this);
    }

    public void abort() {
        state = state.abort();
    }

    public void unlock(Lock aLock) {
        // Compares by identity, so only the very lock object that claimed the persistent frees it.
        if (lock == aLock) {
            lock = null;
        }
    }

    public String toString() {
        return name + "[" + pkUID + "] " + (state == null ? "" : state.getClass().getName() + " " + state.getData());
    }
}
