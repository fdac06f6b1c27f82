/*
 * Filter that selects events typed "Delete". The filter holds no state, so clone simply builds a
 * new instance, and getEventType is final.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

public class DeleteEventFilterImpl
   implements EventFilter
{
   private static final long serialVersionUID = 1334257348374763225L;
   
   public static final String FILTER_TYPE = "Delete";
   
   public DeleteEventFilterImpl()
   {
      super();
   }
   
   
   public Object clone()
   {
      return new DeleteEventFilterImpl();
   }


   public final String getEventType()
   {
      return FILTER_TYPE;
   }
}
