/*
 * Filter that selects events of type "AlarmDeleteChange". Subscribers registered with it receive
 * only events whose getEventType() is exactly this string.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

public class AlarmDeleteEventFilterImpl
   implements EventFilter
{
   private static final long serialVersionUID = 1323434034030300855L;
   
   public static final String FILTER_TYPE = "AlarmDeleteChange";
   
   public AlarmDeleteEventFilterImpl()
   {
      super();
   }
   
   
   /**
    * The filter holds no state, so a new instance is a full copy.
    */
   public Object clone()
   {
      return new AlarmDeleteEventFilterImpl();
   }


   public final String getEventType()
   {
      return FILTER_TYPE;
   }
}
