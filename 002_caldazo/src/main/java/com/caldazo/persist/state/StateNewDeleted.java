/*
 * A new object removed before it was stored. It stays dirty, and any modification brings it back
 * to StateNew over the same data and applies the change there.
 */
package com.caldazo.persist.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.util.Content;

public class StateNewDeleted extends State {

    public StateNewDeleted() {
    }

	public boolean isDirty() {
		return true;
	}

	public State modify( String field, Object value) throws PersistenceException {
    	State state = new StateNew();
    	state.initialise(data);
    	return state.modify(field, value);
    }

    public State modify( Content modifications) throws PersistenceException {
    	State state = new StateNew();
    	state.initialise(data);
    	return state.modify(modifications);
    }
}
