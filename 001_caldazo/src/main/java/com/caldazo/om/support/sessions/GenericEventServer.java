/*
 * Server-side event session base that fixes the session type to "Event" and gives every event
 * operation a default. The three methods that return a value return null and unsubscribe does
 * nothing, so subclasses supply the working behaviour.
 */
package com.caldazo.om.support.sessions;

import com.caldazo.om.events.EventFilter;
import com.caldazo.om.events.EventListener;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.rmi.RemoteException;

/**
 * Abstract event session server. It does nothing.
 */
public abstract class GenericEventServer extends GenericSessionServer {

    /**
     * The RemoteException comes from exporting the object in the UnicastRemoteObject superclass,
     * which also rejects a null or empty entity type.
     */
    public GenericEventServer(String entityTypeIn) throws RemoteException {
        super("Event", entityTypeIn);

    }

    public String[] getFilterTypes() throws OMIllegalStateException, RemoteException {

        return null;
    }

    public EventFilter makeEventFilter(String eventFilterType) throws RemoteException,
            OMIllegalArgumentException {

        return null;
    }

    public com.caldazo.om.events.Subscription subscribe(EventFilter eventFilter,
            EventListener eventListener) throws OMIllegalStateException,
            OMIllegalArgumentException, RemoteException {

        return null;
    }

    public void unsubscribe(com.caldazo.om.events.Subscription subscription)
            throws OMIllegalStateException, OMIllegalArgumentException, RemoteException {
    }

}
