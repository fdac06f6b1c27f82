/*
 * Holds the state of a lightweight persistent whose data has not yet been inserted. Removing it
 * moves to the new-deleted state. Executing it inserts the data through the peer before moving to
 * the new-committing state, and both transitions carry the same data forward.
 */
package com.caldazo.persist.lightweight.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.state.State;
import com.caldazo.persist.state.StateNew;

public class LightStateNew extends StateNew {

    /**
     * Constructor LightStateNew.
     */
    public LightStateNew() {

        super();
    }

    /**
     * Change the state to new deleted and return the state.
     */
    @Override
    public State remove() {

        // create the deleted new state
        State state = new LightNewDeleted();

        return state.initialise( this.data);
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#execute(com.caldazo.persist.peer.PersistentPeer, com.caldazo.persist.spi.Persistent)
     */
    @Override
    public State execute( final PersistentPeer peer, final Persistent persistent) throws PersistenceException {

        // The insert is skipped when the persistent reports it is not persisted, yet the state
        // still advances to committing.
        if( persistent.isPersisted()) {
            peer.insert( persistent, data);
        }
        
        State state = new LightNewCommitting();

        return state.initialise( this.data);
    }
}
