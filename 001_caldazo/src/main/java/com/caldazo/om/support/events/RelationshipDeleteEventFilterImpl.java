/*
 * Event filter for the "RelationshipDelete" event type. It holds no state, so clone returns a
 * fresh instance and getEventType always returns that constant.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

public class RelationshipDeleteEventFilterImpl implements EventFilter
{
    public static final String FILTER_TYPE = "RelationshipDelete";
    private static final long serialVersionUID = 1323133432432532423L;
    
    public RelationshipDeleteEventFilterImpl()
    {
    }

    public Object clone()
    {
        return new RelationshipDeleteEventFilterImpl();
    }

    public final String getEventType()
    {
        return FILTER_TYPE;
    }
}
