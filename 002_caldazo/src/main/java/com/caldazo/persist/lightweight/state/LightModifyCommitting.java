package com.caldazo.persist.lightweight.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.state.State;
import com.caldazo.persist.util.Content;

/**
 * State after modifications have been sent to the peer. The in-memory data is merged only at
 * commit, so abort keeps the data as it was before the change.
 */
public class LightModifyCommitting extends State {

    /**
     * The changes to merge at commit. This is the same content that was passed to the peer update.
     */
    protected Content modified = null;
    
/**
 * Constructor LightModifyCommitting.
 */
    public LightModifyCommitting( final Content modified) {
        
        super();
        
        this.modified = modified;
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
        
        // apply the modifications to the data
        this.data.merge( this.modified);

        // set the data and return the current state
        return state.initialise( this.data);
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
