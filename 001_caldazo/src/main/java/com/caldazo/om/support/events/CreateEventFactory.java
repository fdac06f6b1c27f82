/*
 * Factory that hands out a new Create filter on each call, for callers that obtain filters through
 * EventFilterFactory.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

public class CreateEventFactory
   implements EventFilterFactory
{

   public CreateEventFactory()
   {
      super();
   }

   /**
    * @see com.caldazo.om.support.events.EventFilterFactory#makeEventFilter()
    */
   public EventFilter makeEventFilter()
   {
      return new CreateEventFilterImpl();
   }
}
