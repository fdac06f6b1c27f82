/*
 * Event filter for the "RelationshipCreate" event type. It holds no state, so clone returns a
 * fresh instance and getEventType always returns that constant.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

public class RelationshipCreateEventFilterImpl implements EventFilter
{
    public static final String FILTER_TYPE = "RelationshipCreate";
    private static final long serialVersionUID = 1323232437439309475L;
    
    public RelationshipCreateEventFilterImpl()
    {
    }

    public Object clone()
    {
        return new RelationshipCreateEventFilterImpl();
    }

    public final String getEventType()
    {
        return FILTER_TYPE;
    }
}
