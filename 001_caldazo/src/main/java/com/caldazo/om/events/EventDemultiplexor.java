package com.caldazo.om.events;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.rmi.RemoteException;

/**
 * An <i>EventDemultiplexor</i> provides a mechanism for 
 * subscribing and unsubscribing clients to and from events.
 */

public interface EventDemultiplexor extends EventListener {

    /**
     * Adds this subscribed listener to the list of interested listeners.
     * @param filter - <code>EventFilter</code> criteria.
     * @param listener - <code>EventListener</code> to use in callbacks.
     * @throws OMIllegalArgumentException if listener or filter are <code>null</code> or invalid.
     * @throws RemoteException  if a RMI level transaction failed.
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @return <code>Subscription</code>.
     */
    public Subscription subscribe(EventFilter filter, EventListener listener)
        throws OMIllegalStateException, OMIllegalArgumentException, RemoteException;

    /**  Removes this subscription from the list of interested listeners.
     * @param subscription - <code>Subscription</code> to be removed.
     * @throws OMIllegalArgumentException if subscription nonexistent or is <code>null</code>.
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @throws RemoteException  if a RMI level transaction failed.
     */
    public void unsubscribe(Subscription subscription)
        throws OMIllegalStateException, OMIllegalArgumentException, RemoteException;
}
