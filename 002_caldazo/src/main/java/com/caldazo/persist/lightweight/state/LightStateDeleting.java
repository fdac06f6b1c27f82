package com.caldazo.persist.lightweight.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.state.State;
import com.caldazo.persist.util.Content;

/**
 * State of an object marked for deletion. Modifying it cancels the delete and moves to modifying
 * with the same data, and abort returns it to unmodified.
 */
public class LightStateDeleting extends State {

/**
 * Constructor LightStateDeleting.
 */
    public LightStateDeleting() {
        
        super();
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#isDirty()
     */
    @Override
    public boolean isDirty() {
        
        return true;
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
     * @see com.caldazo.persist.state.State#modify(java.lang.String, java.lang.Object)
     */
    @Override
    public State modify( final String name, final Object value) throws PersistenceException {

        // change to state modifying
        State state = new LightStateModifying();
        
        // initialise it with the data
        state.initialise( this.data);
        
        // try to modify the new state
        return state.modify( name, value);
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#modify(com.caldazo.persist.util.Content)
     */
    @Override
    public State modify( final Content modifications) throws PersistenceException {

        // change to state modifying
        State state = new LightStateModifying();
        
        // initialise it with the data
        state.initialise( this.data);
        
        // try to modify the new state
        return state.modify( modifications);
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#execute(com.caldazo.persist.peer.PersistentPeer, com.caldazo.persist.spi.Persistent)
     */
    @Override
    public State execute( final PersistentPeer peer, final Persistent persistent) throws PersistenceException {
        
        // The peer delete runs only when the persistent reports it is persisted. The state moves
        // to delete committing either way.
        if( persistent.isPersisted()) {
            peer.delete( persistent, this.data);
        }
        
        State state = new LightDeleteCommitting();

        return state.initialise( this.data);
    }
}
