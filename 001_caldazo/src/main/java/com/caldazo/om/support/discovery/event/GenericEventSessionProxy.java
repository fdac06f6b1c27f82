/*
 * Serves event filters and subscriptions for one entity type on one Server DN, whatever that
 * entity type is. The constructor fills a map from the event type names Create, Delete and Update
 * to their filter factories. makeEventFilter picks a factory from that map by name, and
 * getFilterTypes lists the names. subscribe fetches the demultiplexor for the entity type, the
 * session type Event and the stored Server DN on first use and keeps it in a field. Later
 * subscriptions and unsubscribe reuse that field, and remote failures come back as
 * OMIllegalStateException.
 */
package com.caldazo.om.support.discovery.event;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.events.EventDemultiplexor;
import com.caldazo.om.events.EventFilter;
import com.caldazo.om.events.EventListener;
import com.caldazo.om.events.Subscription;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.sessions.EventSessionProxy;
import com.caldazo.om.support.events.CreateEventFactory;
import com.caldazo.om.support.events.DeleteEventFactory;
import com.caldazo.om.support.events.EventDemultiplexorImpl;
import com.caldazo.om.support.events.EventFilterFactory;
import com.caldazo.om.support.events.UpdateEventFactory;
import com.caldazo.om.support.sessions.GenericSession;

import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Event Session implementation that allows Create, Delete and Update event
 * filters to be made for any entity type, even when no specific event session
 * exists for it.
 */
public class GenericEventSessionProxy extends GenericSession implements EventSessionProxy {

    protected EventDemultiplexor demultiplexor = null;

    protected HashMap eventFactorys = null;

    protected String serverDN = null;

    /**
     * The Server DN is stored as given; EventSessionLocator passes either the caller's DN or
     * "DEFAULT".
     */
    public GenericEventSessionProxy(String entityType, String serverDN) throws OMIllegalArgumentException {
        super("Event", entityType);
        this.serverDN = serverDN;
        eventFactorys = new HashMap();
        // The map must exist before this call, because initialise writes into it.
        initialise();
    }

    protected void initialise() {
        eventFactorys.put("Create", new CreateEventFactory());
        eventFactorys.put("Delete", new DeleteEventFactory());
        eventFactorys.put("Update", new UpdateEventFactory());
    }

    @Override
    public String getServerDN() throws OMIllegalStateException {
        return serverDN;
    }

    public String[] getFilterTypes() throws OMIllegalStateException {
        synchronized (eventFactorys) {
            String[] newList = new String[eventFactorys.size()];
            // toArray fills and returns the presized array, so the result holds exactly the map's
            // keys. Their order follows the HashMap and is not fixed.
            String[] resultSet = (String[])((String[])eventFactorys.keySet().toArray(newList));
            return resultSet;
        }
    }

    public EventFilter makeEventFilter(String eventType) throws OMIllegalStateException, OMIllegalArgumentException {
        synchronized (eventFactorys) {
            // The lookup is case-sensitive, so "create" or a null eventType finds no factory and
            // is rejected below.
            EventFilterFactory factory = (EventFilterFactory)eventFactorys.get(eventType);
            if (factory == null) {
                throw new OMIllegalArgumentException("No EventFilterFactory is registered for the eventType: " + eventType);
            }
            // Each call asks the factory for a filter, so callers get one per request.
            return factory.makeEventFilter();
        }
    }

    public Subscription subscribe(EventFilter filter, EventListener listener) throws OMIllegalStateException,
            OMIllegalArgumentException {
        LoggingManager.getLogger(this.getClass()).debug4("Subscribing on Generic Event Session Proxy for " + entityType); //$NON-NLS-1$

        if (demultiplexor == null) {
            // Fetched once, keyed by entity type, "Event" and this proxy's Server DN; the same
            // demultiplexor also serves unsubscribe.
            demultiplexor = EventDemultiplexorImpl.getEventDemultiplexor(this.getEntityType(), "Event", serverDN);
        }
        try {
            Subscription subs = demultiplexor.subscribe(filter, listener);
            return subs;
        } catch (RemoteException re) {
            // Exception remapping.
            throw new OMIllegalStateException(re.getClass() + ": " + re.getMessage());
        }
    }

    public void unsubscribe(Subscription subscription) throws OMIllegalStateException, OMIllegalArgumentException {
        try {
            demultiplexor.unsubscribe(subscription);
        } catch (RemoteException re) {
            // Exception remapping.
            throw new OMIllegalStateException(re.getClass() + ": " + re.getMessage());
        }

    }

    @Override
    protected CTLogger getTraceAccess() {
        return LoggingManager.getLogger(this.getClass());
    }


}
