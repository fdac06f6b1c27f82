package com.caldazo.persist.lightweight.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.state.State;
import com.caldazo.persist.state.StateDeleted;

/**
 * State after a delete has been executed. Commit ends in the shared StateDeleted.deleted, and
 * abort returns to unmodified with the same data.
 */
public class LightDeleteCommitting extends State {

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#isDirty()
     */
    @Override
    public boolean isDirty() {
        
        // Stays dirty until the delete is committed or aborted.
        return true;
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#commit(com.caldazo.persist.spi.Persistent)
     */
    @Override
    public State commit( final Persistent persistent) throws PersistenceException {
        
        return StateDeleted.deleted;
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#abort()
     */
    @Override
    public State abort() {

        // change to state unmodified
        State state = new LightStateUnmodified();
        
        // set the data and return the current state
        return state.initialise( this.data);
    }
}
