/*
 * Waiting state after an update has been issued. commit merges the recorded changes into the base
 * data and returns to StateUnmodified; abort drops them and returns to StateUnmodified over the
 * unchanged data.
 */
package com.caldazo.persist.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;

public class StateModifyCommitting extends State {

    /**
     * Change set handed over by StateModifying.execute and kept apart from data until commit.
     */
    protected Content modified = null;

    public StateModifyCommitting( Content modified) {
        this.modified = modified;
    }

	public boolean isDirty() {
		return true;
	}

	public State commit(Persistent persistent) throws PersistenceException {
		State unmodified = new StateUnmodified();
    	data.merge(modified);
    	return unmodified.initialise(data);
	}

	public State abort() {
		State unmodified = new StateUnmodified();
    	return unmodified.initialise(data);
	}
}
