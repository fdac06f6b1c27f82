/*
 * Filter that selects "AlarmStateChange" events. The demultiplexor keys its listener lists on
 * getEventType(), so matching is exact string equality.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

public class AlarmStateChangeEventFilterImpl
   implements EventFilter
{
   private static final long serialVersionUID = 1233243245325477855L;
   
   public static final String FILTER_TYPE = "AlarmStateChange";

   public AlarmStateChangeEventFilterImpl()
   {
      super();
   }
   
   
   public Object clone()
   {
      return new AlarmStateChangeEventFilterImpl();
   }


   public final String getEventType()
   {
      return FILTER_TYPE;
   }
}
