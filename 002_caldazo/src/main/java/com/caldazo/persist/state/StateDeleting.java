/*
 * Pending-delete state reached from an unmodified or modifying object. execute sends the peer
 * delete only for persisted objects and then moves to StateDeleteCommitting. A modification before
 * execute cancels the delete by moving to a fresh StateModifying over the same data, and abort
 * returns to StateUnmodified.
 */
package com.caldazo.persist.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;

public class StateDeleting extends State {

    /** Creates a new instance of StateDeleting */
    public StateDeleting() {
    }

    public boolean isDirty() {
    	return true;
    }

    public State abort() {
    	State unmodified = new StateUnmodified();
    	return unmodified.initialise(data);
    }
    
    public State modify( String field, Object value) throws PersistenceException {
        State modifying = new StateModifying();
        modifying.initialise(data);
        return modifying.modify(field, value);
    }

    public State modify(Content modifications) throws PersistenceException {
        State modifying = new StateModifying();
        modifying.initialise(data);
        return modifying.modify(modifications);
    }

    public State execute( PersistentPeer peer, Persistent persistent) throws PersistenceException {
        // Objects not yet persisted skip the peer call but still move to StateDeleteCommitting.
        if( persistent.isPersisted())
        	peer.delete( persistent, data);
        State state = new StateDeleteCommitting();
        return state.initialise(data);
    }
}
