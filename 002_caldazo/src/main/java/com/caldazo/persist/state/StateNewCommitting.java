/*
 * Waiting state after an insert has been issued. commit adds the persistent to its container and
 * becomes StateUnmodified; abort returns to StateNew over the same data, so a later execute
 * inserts it again.
 */
package com.caldazo.persist.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.container.Container;
import com.caldazo.persist.spi.Persistent;

public class StateNewCommitting extends State {

     public StateNewCommitting() {
     }

	public boolean isDirty() {
		return true;
	}

	public State commit(Persistent persistent) throws PersistenceException {
		Container container = persistent.getContainer();
		container.add(persistent);
    	State unmodified = new StateUnmodified();
    	return unmodified.initialise(data);
	}

	public State abort() {
    	State state = new StateNew();
    	return state.initialise(data);
	}
}
