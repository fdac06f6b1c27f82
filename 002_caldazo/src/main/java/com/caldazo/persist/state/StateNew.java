/*
 * State of an object that has not been stored yet. modify writes straight into data instead of a
 * separate change set, and remove moves to StateNewDeleted. execute inserts the whole data through
 * the peer when the object is persisted, then waits in StateNewCommitting.
 */
package com.caldazo.persist.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;

public class StateNew extends State {

    /** Creates a new instance of StateNew */
    public StateNew() {
    }

    public boolean isDirty() {
    	return true;
    }

    public State remove() {
        State state = new StateNewDeleted();
        return state.initialise(data);
    }

    public State modify( String field, Object value) throws PersistenceException {
    	data.put(field, value);
    	return this;
    }

    public State modify( Content modifications) throws PersistenceException {
    	data.merge(modifications);
    	return this;
    }


    public State execute( PersistentPeer peer, Persistent persistent) throws PersistenceException {
        if( persistent.isPersisted())
        	peer.insert( persistent, data);
        State state = new StateNewCommitting();
        return state.initialise(data);
    }

}
