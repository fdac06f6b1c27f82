package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

public class UpdateEventFactory implements EventFilterFactory {

    public UpdateEventFactory() {
    }

     /**
     * Makes a new update event filter.
     *
     * @return The made event filter
     */
    public EventFilter makeEventFilter() {
      return new UpdateEventFilterImpl();
    }
}
