package com.caldazo.persist.lightweight.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.state.State;

/**
 * State after an insert has been executed. Commit makes it unmodified, while abort returns it to
 * new, so a later execute runs the insert again.
 */
public class LightNewCommitting extends State {

/**
 * Constructor LightNewCommitting.
 */
    public LightNewCommitting() {
        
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
     * @see com.caldazo.persist.state.State#commit(com.caldazo.persist.spi.Persistent)
     */
    @Override
    public State commit( final Persistent persistent) throws PersistenceException {

        // change to state unmodified
        State state = new LightStateUnmodified();
        
        // set the data and return the current state
        return state.initialise( this.data);
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#abort()
     */
    @Override
    public State abort() {

        // Going back to new, not unmodified, means an aborted insert is retried on the next
        // execute.
        State state = new LightStateNew();
        
        return state.initialise( this.data);
    }
}
