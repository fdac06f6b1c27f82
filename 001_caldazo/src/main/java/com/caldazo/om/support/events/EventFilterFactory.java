/*
 * Contract for serializable objects that build a new EventFilter on request.
 */
package com.caldazo.om.support.events;

import com.caldazo.om.events.EventFilter;

import java.io.Serializable;

public interface EventFilterFactory
   extends Serializable
{

   EventFilter makeEventFilter();

}
