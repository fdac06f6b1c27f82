/*
 * RMI counterpart of EventSession. It carries the same four operations, and each also declares
 * RemoteException so that transport failures reach the caller.
 */
package com.caldazo.om.sessions;

import com.caldazo.om.events.EventFilter;
import com.caldazo.om.events.EventListener;
import com.caldazo.om.events.Subscription;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.rmi.RemoteException;

/**
 * This class represents a <code>java.rmi.Remote</code> object for
 * a <code>com.caldazo.om.sessions.EventSession</code>
 *
 */
public interface EventSessionRemote extends SessionRemote {
  /**
   * Same result as EventSession.getFilterTypes, fetched across RMI.
   */
  String[] getFilterTypes()
  throws OMIllegalStateException, RemoteException;

  /**
   * The EventFilter comes back as a serialized copy unless it is itself a remote object.
   */
  EventFilter makeEventFilter(String filterType)
  throws OMIllegalStateException, OMIllegalArgumentException, RemoteException;

  /**
   * Under RMI, the filter and listener travel as serialized copies unless they are remote objects.
   */
  Subscription subscribe(EventFilter filter, EventListener listener)
  throws OMIllegalStateException, OMIllegalArgumentException, RemoteException;

  /**
   * The Subscription passed here should be the one that subscribe returned.
   */
  void unsubscribe(Subscription subscription)
  throws OMIllegalStateException, OMIllegalArgumentException, RemoteException;
}
