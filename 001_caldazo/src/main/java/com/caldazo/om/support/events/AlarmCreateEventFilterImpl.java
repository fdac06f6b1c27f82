/*
 * Filter that selects events of type "AlarmCreate". The demultiplexor files listeners under
 * getEventType() and delivers only events whose type equals this string.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

public class AlarmCreateEventFilterImpl
   implements EventFilter
{
   private static final long serialVersionUID = 1323322222222277855L;
   
   public static final String FILTER_TYPE = "AlarmCreate";


   public AlarmCreateEventFilterImpl()
   {
      super();
   }
   
   
   public Object clone()
   {
      return new AlarmCreateEventFilterImpl();
   }


   public final String getEventType()
   {
      return FILTER_TYPE;
   }
}
