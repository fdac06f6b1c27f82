/*
 * Clean state of a stored object, reporting isDirty as false. remove leads to StateDeleting. Each
 * modify call moves to a fresh StateModifying whose change set takes the value, leaving data
 * untouched until commit.
 */
package com.caldazo.persist.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.util.Content;

public class StateUnmodified extends State {

    /** Creates a new instance of StateUnmodified */
    public StateUnmodified() {
    }

    public State remove() {
        State deleting = new StateDeleting();
        return deleting.initialise(data);
    }

	public boolean isDirty() {
		return false;
	}

    public State modify( String field, Object value) throws PersistenceException {
        State modifying = new StateModifying();
        modifying.initialise(data);
        return modifying.modify(field, value);
    }

    public State modify( Content modifications) throws PersistenceException {
        State modifying = new StateModifying();
        modifying.initialise(data);
        return modifying.modify(modifications);
    }
}
