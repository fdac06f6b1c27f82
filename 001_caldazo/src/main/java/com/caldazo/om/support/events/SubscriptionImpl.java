/*
 * Pairs an event cookie with the event filter it was subscribed with. The pair is built through
 * makeSubscription or a subclass constructor.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;
import com.caldazo.om.events.Subscription;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

public class SubscriptionImpl implements Subscription
{
    protected String      cookie = null;
    protected EventFilter filter = null;

    /**
     * Both arguments are checked before either is stored, so the getters return non-null values as
     * long as no subclass reassigns the fields. The filter is kept by reference.
     */
    protected SubscriptionImpl(String cookie, EventFilter filter)
    throws OMIllegalArgumentException
    {
        if (null == cookie) {
            throw new OMIllegalArgumentException("A valid cookie must be supplied.");
        }

        if (null == filter) {
            throw new OMIllegalArgumentException("A valid filter must be supplied.");
        }

        this.cookie = cookie;
        this.filter = filter;
    }

    public static Subscription makeSubscription(String cookie, EventFilter filter) throws OMIllegalArgumentException {
        return new SubscriptionImpl(cookie, filter);
    }

    public EventFilter getEventFilter()
    throws OMIllegalStateException
    {
    	return filter;
    }

    public String getEventCookie()
    throws OMIllegalStateException
    {
    	return cookie;
    }

}
