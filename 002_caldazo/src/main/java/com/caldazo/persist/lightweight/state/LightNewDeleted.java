package com.caldazo.persist.lightweight.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.state.State;
import com.caldazo.persist.util.Content;

/**
 * A new object removed before its insert was executed. Any modification revives it as new with the
 * same data, then applies the change.
 */
public class LightNewDeleted extends State {
    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#isDirty()
     */
    @Override
    public boolean isDirty() {
        
        return true;
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#modify(java.lang.String, java.lang.Object)
     */
    @Override
    public State modify( final String name, final Object value) throws PersistenceException {

        // change to state new
        State state = new LightStateNew();
        
        // set the data
        state.initialise( this.data);
        
        // It is revived as new, not modifying, because nothing was ever inserted for it.
        return state.modify( name, value);
    }

    /* (non-Javadoc)
     * @see com.caldazo.persist.state.State#modify(com.caldazo.persist.util.Content)
     */
    @Override
    public State modify( final Content content) throws PersistenceException {
        
        // change to state new
        State state = new LightStateNew();
        
        // set the data
        state.initialise( this.data);
        
        return state.modify( content);
    }
}
