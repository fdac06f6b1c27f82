/*
 * Client-side event session proxy for one entity type that hands out event filters from a local
 * table of factories and routes subscriptions through an event demultiplexor. The constructor
 * checks the remote reference, creates the factory table and fills it through initialise with
 * factories for the Create, Delete and Update event types. The demultiplexor for this proxy is
 * obtained on the first subscribe and reused afterwards, and unsubscribe relies on it already
 * existing. The server DN is asked of the remote session once and then cached.
 */
package com.caldazo.om.support.sessions;

import com.caldazo.om.events.EventDemultiplexor;
import com.caldazo.om.events.EventFilter;
import com.caldazo.om.events.EventListener;
import com.caldazo.om.events.Subscription;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.sessions.EventSessionProxy;
import com.caldazo.om.sessions.EventSessionRemote;
import com.caldazo.om.support.events.EventDemultiplexorImpl;
import com.caldazo.om.support.events.EventFilterFactory;

import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Implementation of event session proxy.
 * 
 */
public abstract class GenericEventProxy extends GenericSession implements EventSessionProxy {

    protected EventDemultiplexor demultiplexor = null;
    protected String serverDN = null;

    /**
     * In this class the remote session is used only to look up the server DN.
     */
    protected EventSessionRemote remote = null;
    //The event filter factories (Create/Update/Delete), keyed by event type
    protected HashMap eventFactorys = null;

    /**
     * Constructor.
     * @param entityType the entity type.
     * @param eventSessionRemote The EventSessionRemote to use.
     * @throws OMIllegalArgumentException    if an argument is invalid.
     */
    public GenericEventProxy(String entityType, EventSessionRemote eventSessionRemote)
        throws OMIllegalArgumentException {
        super("Event", entityType);
        setEventSessionRemote(eventSessionRemote);

        // The table must exist before initialise runs, because initialise writes into it; an
        // overriding initialise can add or replace entries.
        eventFactorys = new HashMap();
        initialise();
    }

    //Registers the event filter factories
    protected void initialise() {
        eventFactorys.put("Create", new com.caldazo.om.support.events.CreateEventFactory());
        eventFactorys.put("Delete", new com.caldazo.om.support.events.DeleteEventFactory());
        eventFactorys.put("Update", new com.caldazo.om.support.events.UpdateEventFactory());
        
    }

    /**
     * Sets the EventSessionRemote to use.
     * 
     * @param ref the EventSessionRemote.
     * @throws IllegalArgumentException The EventSessionRemote is null.
     */
    private void setEventSessionRemote(EventSessionRemote ref) {
        if (ref == null) {
            // Thrown as the unchecked IllegalArgumentException, not as the declared
            // OMIllegalArgumentException.
            throw new IllegalArgumentException("The EventSessionRemote is null");
        }
        remote = ref;
    }

    public String getServerDN() throws OMIllegalStateException {
        if (serverDN == null) {
            try {
                serverDN = remote.getServerDN();
            } catch (RemoteException re) {
                // The message starts with the exception class, for example "class
                // java.rmi.ConnectException: " followed by the original message.
                throw new OMIllegalStateException(re.getClass() + ": " + re.getMessage());
            }
        }

        return serverDN;
    }

    public String[] getFilterTypes() throws OMIllegalStateException {
        synchronized (eventFactorys) {
            // Key order follows the HashMap and is not fixed.
            String[] keySet = new String[eventFactorys.size()];
            return (String[]) eventFactorys.keySet().toArray(keySet);
        }
    }

    public EventFilter makeEventFilter(String eventType) throws OMIllegalStateException,
            OMIllegalArgumentException {
        //The eventType is equal to the factory key
        synchronized (eventFactorys) {
            // The lookup is exact and case-sensitive: "Create" finds a factory, but "create" does
            // not and leads to the exception below.
            EventFilterFactory factory = (EventFilterFactory) eventFactorys.get(eventType);
            if (factory == null) {
                throw new OMIllegalArgumentException("No EventFilterFactory is registered for the eventType: " + eventType);
            }
            return factory.makeEventFilter();
        }
    }

    public Subscription subscribe(EventFilter eventFilter, EventListener listener)
            throws OMIllegalStateException, OMIllegalArgumentException {
        // Created on first use and kept for the life of the proxy.
        if (null == demultiplexor) {
            demultiplexor = EventDemultiplexorImpl
                    .getEventDemultiplexor(this);
        }

        try {
            return demultiplexor.subscribe(eventFilter, listener);
        } catch (RemoteException re) {
            throw new OMIllegalStateException(re.getClass() + ": " + re.getMessage());
        }
    }

    public void unsubscribe(Subscription subscription) throws OMIllegalStateException,
            OMIllegalArgumentException {
        try {
            // Expects subscribe to have been called first, since demultiplexor is only assigned
            // there and is null until then.
            demultiplexor.unsubscribe(subscription);
        } catch (RemoteException re) {
            throw new OMIllegalStateException(re.getClass() + ": " + re.getMessage());
        }
    }
}
