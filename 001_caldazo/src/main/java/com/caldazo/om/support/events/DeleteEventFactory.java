/*
 * Factory that returns a new Delete filter on every call, for code working through
 * EventFilterFactory.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

public class DeleteEventFactory
   implements EventFilterFactory
{

   public DeleteEventFactory()
   {
      super();
   }

   /**
    * @see com.caldazo.om.support.events.EventFilterFactory#makeEventFilter()
    */
   public EventFilter makeEventFilter()
   {
      return new DeleteEventFilterImpl();
   }
}
