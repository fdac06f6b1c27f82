/*
 * Filter that selects events typed "Create". This string is the key under which the demultiplexor
 * stores and looks up listeners.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

public class CreateEventFilterImpl
   implements EventFilter
{
   private static final long serialVersionUID = 1323232343242347855L;
   
   public static final String FILTER_TYPE = "Create";
   
   public CreateEventFilterImpl()
   {
      super();
   }

   public Object clone()
   {
      return new CreateEventFilterImpl();
   }


   public final String getEventType()
   {
      return FILTER_TYPE;
   }
}
