/*
 * Event filter for the "Update" event type. It holds no state, so clone returns a fresh instance
 * and getEventType always returns that constant.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

public class UpdateEventFilterImpl implements EventFilter
{
    public static final String FILTER_TYPE = "Update";
    private static final long serialVersionUID = 1323132838152342555L;
    
    public UpdateEventFilterImpl()
    {
    }

    public Object clone()
    {
        return new UpdateEventFilterImpl();
    }

    public final String getEventType()
    {
        return FILTER_TYPE;
    }
}
