/*
 * Declares the event-subscription session. A caller lists the filter types, builds an EventFilter
 * for one of them, and subscribes it with a listener. The returned Subscription is later passed to
 * unsubscribe.
 */
package com.caldazo.om.sessions;

import com.caldazo.om.events.EventFilter;
import com.caldazo.om.events.EventListener;
import com.caldazo.om.events.Subscription;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

public interface EventSession extends Session {
  /** For consistent interception */
  String SESSIONTYPE = "Event";

  String[] getFilterTypes()
  throws OMIllegalStateException;

  /**
   * filterType would come from getFilterTypes.
   */
  EventFilter makeEventFilter(String filterType)
  throws OMIllegalStateException, OMIllegalArgumentException;

  Subscription subscribe(EventFilter filter, EventListener listener)
  throws OMIllegalStateException, OMIllegalArgumentException;

  /**
   * Takes the handle that subscribe returned.
   */
  void unsubscribe(Subscription subscription)
  throws OMIllegalStateException, OMIllegalArgumentException;
}
