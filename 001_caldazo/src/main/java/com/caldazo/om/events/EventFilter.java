package com.caldazo.om.events;

import java.io.Serializable;

/**
 * A filter indicating which events a client is interested in.
 */

public interface EventFilter extends Serializable, Cloneable {
    
    /** Returns a copy of this EventFilter.  At the very least,
     * this clone() method <b>must</b> return a reference to
     * a real interface implementation with valid field values.
     * @return <code>Object</code> version of this <code>EventFilter</code>.
     */
    public Object clone();

    /** Gets the event type for this event filter.
     * @return The type of event.
     */
    public String getEventType(); 
}
