package com.caldazo.persist.lightweight.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.state.State;
import com.caldazo.persist.state.StateModifying;

/**
 * Pending changes are kept in the inherited modified content. Remove drops them and carries only
 * the data into the deleting state.
 */
public class LightStateModifying extends StateModifying {

    /**
     * Constructor LightStateModifying.
     */
    public LightStateModifying() {

        super();
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#abort()
     */
    @Override
    public State abort() {

        // change to state unmodified
        State state = new LightStateUnmodified();

        // initialise it with the data
        return state.initialise( this.data);
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#remove()
     */
    @Override
    public State remove() {
        
        // change to the delete state and return the new state
        State state = new LightStateDeleting();
        
        // initialise the state
        return state.initialise( this.data);
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#execute(com.caldazo.persist.peer.PersistentPeer, com.caldazo.persist.spi.Persistent)
     */
    @Override
    public State execute( final PersistentPeer peer, final Persistent persistent)  throws PersistenceException {
        
        // The update runs only when the persistent reports it is persisted. The pending changes go
        // on to the next state either way, so commit can merge them into the data.
        if( persistent.isPersisted()) {
            peer.update( persistent, this.modified);
        }
        
        State state = new LightModifyCommitting( this.modified);

        return state.initialise( this.data);
    }
}
