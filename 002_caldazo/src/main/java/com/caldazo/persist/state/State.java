package com.caldazo.persist.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;

/**
 * The state of a persistent, holding its data. Each operation returns the state the persistent
 * moves to; by default a state stays as it is, is clean, and refuses modifications.
 */
public abstract class State {

    protected Content data = null;

    public State initialise(Content data) {
        this.data = data;
        return this;
    }

    public Content getData() {
        return data;
    }

    public Object read(Object field) {
        return data.get(field);
    }

    public boolean isDirty() {
        return false;
    }

    public State modify(String field, Object value) throws PersistenceException {
        throw new PersistenceException("The persistent cannot be modified in the state " + getClass().getName());
    }

    public State modify(Content modifications) throws PersistenceException {
        throw new PersistenceException("The persistent cannot be modified in the state " + getClass().getName());
    }

    public State remove() {
        return this;
    }

    /**
     * Sends the change of this state to the peer.
     */
    public State execute(PersistentPeer peer, Persistent persistent) throws PersistenceException {
        return this;
    }

    public State commit(Persistent persistent) throws PersistenceException {
        return this;
    }

    public State abort() {
        return this;
    }
}
