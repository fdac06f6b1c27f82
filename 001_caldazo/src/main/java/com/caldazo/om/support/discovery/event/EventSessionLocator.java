package com.caldazo.om.support.discovery.event;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.discovery.SessionListener;
import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.Session;

/**
 * SessionLocator that resolves only Event Sessions. Every lookup creates a
 * generic event session proxy for the requested entity type, so an
 * EventSessionLocator has no discovery capabilities.
 */
public final class EventSessionLocator implements SessionLocator {

    private static volatile SessionLocator instance = null;
    private CTLogger trace = null;


    /**
     * Only a single instance of the EventSessionLocator is created.
     */
    private EventSessionLocator() {
        trace = LoggingManager.getLogger(this.getClass());
    }

    /**
     * @return a SessionLocator representing this EventSessionLocator.
     */
    public static SessionLocator getInstance() {

        // The instance is created lazily on the first call. The second check inside the lock stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {

            synchronized (EventSessionLocator.class) {

                if (instance == null) {
                    instance = new EventSessionLocator();
                }

            }

        }

        return instance;
    }

    /**
     * When using the generic event session, the session type is always "Event"
     *
     * @return An extended Session bound to the Server DN.
     */
    public Session lookupSession(String entityType, String sessionType, String serverDN) throws ObjectNotFoundException,
            OMIllegalStateException, OMIllegalArgumentException {

        Session session = null;

        if (entityType == null) {
            trace.error(2);
            throw new OMIllegalArgumentException("A valid Entity Type must be supplied.");
        }

        if (sessionType == null) {
            trace.error(3);
            throw new OMIllegalArgumentException("A valid Session Type must be supplied.");
        }

        if (serverDN == null) {
            trace.error(4);
            throw new OMIllegalArgumentException("A valid Server DN must be supplied.");
        }

        // The match is case-insensitive, so "event" and "EVENT" are accepted as well as "Event".
        if (!EventSessionLocator.isEventSession(sessionType)) {
            trace.error(8);
            throw new OMIllegalArgumentException("Only Event Sessions may be resolved with is Session Locator.");
        }

        trace.debug4("Creating a Generic Proxy for " + entityType); //$NON-NLS-1$
        // Every call builds a new proxy; nothing is cached. The Server DN is passed through so
        // that later subscriptions go to that server.
        session = new GenericEventSessionProxy(entityType, serverDN);

        return session;
    }

    public Session[] lookupSessions(String entityType) throws ObjectNotFoundException, OMIllegalStateException,
            OMIllegalArgumentException {
        // Only the two-argument form of lookupSessions is supported.
        throw new OMIllegalStateException("Not Supported");
    }

    public Session[] lookupSessions(String entityType, String sessionType) throws ObjectNotFoundException,
            OMIllegalStateException, OMIllegalArgumentException {
        Session[] sessions = null;

        if (entityType == null) {
            trace.error(2);
            throw new OMIllegalArgumentException("A valid Entity Type must be supplied.");
        }

        if (sessionType == null) {
            trace.error(3);
            throw new OMIllegalArgumentException("A valid Session Type must be supplied.");
        }

        if (!EventSessionLocator.isEventSession(sessionType)) {
            trace.error(8);
            throw new OMIllegalArgumentException("Only Event Sessions may be resolved with is Session Locator.");
        }

        //Construct an array with a session.
        Session session = null;
        // The result always holds exactly one session.
        sessions = new Session[1];
        trace.debug4("Creating a Generic Event Session Proxy for " + entityType); //$NON-NLS-1$
        // The proxy is bound to the literal Server DN "DEFAULT", the same key the registry uses
        // for default sessions.
        session = new GenericEventSessionProxy(entityType, "DEFAULT");
        sessions[0] = session;

        return sessions;

    }

    /**
     * Not supported by this locator.
     */
    public void registerForSessionEvents(Session session, SessionListener listener)
            throws OMIllegalArgumentException, OMIllegalStateException {
        throw new OMIllegalStateException("Not Supported");
    }

    /**
     * Not supported by this locator.
     */
    public void unregisterFromSessionEvents(Session session, SessionListener listener)
            throws OMIllegalArgumentException, OMIllegalStateException {
        throw new OMIllegalStateException("Not supported.");
    }

    /**
     * @param sessionType
     * @return If the Session type refers to an Event Session.
     */
    public static boolean isEventSession(String sessionType) {
        // sessionType must not be null, because equalsIgnoreCase is called on it directly. The
        // callers in this class check for null first.
        return (sessionType.equalsIgnoreCase("Event"));
    }


}
