package com.caldazo.persist.state;

public class StateDeleted extends State {

	/**
	 * Shared by every deleted object and never initialised, so it carries no data.
	 */
	public static final StateDeleted deleted = new StateDeleted();

    /** Creates a new instance of StateDeleted */
    public StateDeleted() {
    }

    public Object read(Object field) {
    	return null;
    }
}
