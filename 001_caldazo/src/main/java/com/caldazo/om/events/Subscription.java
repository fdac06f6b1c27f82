package com.caldazo.om.events;

import com.caldazo.om.exceptions.OMIllegalStateException;

/**
 * An identifier returned on subscribing that references
 * a registered subscription.
 */
public interface Subscription {

    /** Get the event filter of this subscription.
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @return instance of <code>EventFilter</code>
     */ 
    public EventFilter getEventFilter() throws OMIllegalStateException;

    /** Gets the event cookie of this subscription.
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @return <code>String</code>.
     */	
    public String getEventCookie() throws OMIllegalStateException;
}
