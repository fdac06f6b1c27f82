package com.caldazo.persist.lightweight.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.state.State;
import com.caldazo.persist.util.Content;

/**
 * State after restore or commit. The first change moves to modifying and the first remove moves to
 * deleting, each carrying the same data.
 */
public class LightStateUnmodified extends State {
    
    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#remove()
     */
    @Override
    public State remove() {
        
        // change to state deleting
        State state = new LightStateDeleting();
        
        // set the data and return the current state
        return state.initialise( this.data);
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#modify(java.lang.String, java.lang.Object)
     */
    @Override
    public State modify( final String name, final Object value) throws PersistenceException {
        
        // change to state modifying
        State state = new LightStateModifying();
        
        // set the data
        state.initialise( this.data);
        
        // modify the state
        return state.modify( name, value);
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#modify(com.caldazo.persist.util.Content)
     */
    @Override
    public State modify( final Content content) throws PersistenceException {

        // change to state modifying
        State state = new LightStateModifying();
        
        // set the data
        state.initialise( this.data);
        
        // modify the state
        return state.modify( content);
    }
}
