/*
 * Final phase of a delete after the peer call. commit removes the persistent from its container
 * and yields the shared StateDeleted instance, while abort reverts to StateUnmodified over the
 * same data.
 */
package com.caldazo.persist.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.container.Container;
import com.caldazo.persist.spi.Persistent;

public class StateDeleteCommitting extends State {

	public StateDeleteCommitting() {
	}

	public boolean isDirty() {
		return true;
	}

	public State commit(Persistent persistent) throws PersistenceException {
		Container container = persistent.getContainer();
		container.remove(persistent);
		return StateDeleted.deleted;
	}

	public State abort() {
		State unmodified = new StateUnmodified();
		return unmodified.initialise(data);
	}
}
