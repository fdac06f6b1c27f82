package com.caldazo.om.support.discovery;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.discovery.RemoteSessionFactory;
import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.discovery.SessionListener;
import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.discovery.SessionRegistry;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.sessions.SessionRemote;
import com.caldazo.om.support.discovery.event.EventSessionLocator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of the <tt>SessionLocator</tt>
 * lookup/discovery interface.
 * 
 * @see com.caldazo.om.discovery.SessionLocator
 */

public class SessionLocatorImpl implements SessionLocator {

    /**
     * Our singleton instance.
     */
    protected static SessionLocator m_this = null;

    /**
     * Reference to the SessionRegistry instance for performing local lookups.
     */
    protected SessionRegistry sessionRegistry = null;

    /**
     * The serverDN that we were initialised for.
     */
    protected String serverDN = null;

    /**
     * Logger
     */
    protected CTLogger category = null;

    /**
     * Protected Constructor.
     * 
     * @throws OMIllegalStateException
     *             if the system was unable to acquire local resources
     *             necessary for it's correct operation
     */
    protected SessionLocatorImpl() throws OMIllegalStateException {

        sessionRegistry = SessionRegistryImpl.getSessionRegistry();
        serverDN = ServerDN.getServerDN();

        category = LoggingManager.getLogger(this.getClass());

        if (null == serverDN) {
            category.error(1);
            throw new OMIllegalStateException("This Server has not been "
                    + "initialised with a valid Server DN.");
        }
    }

    /**
     * Returns a reference to the SessionLocatorImpl.
     * 
     * @return Our singleton instance
     * @throws OMIllegalStateException
     *             if the system was unable to acquire local resources
     *             necessary for it's correct operation
     */
    public static final synchronized SessionLocator getSessionLocator()
            throws OMIllegalStateException {
        if (m_this == null) {
            synchronized (SessionLocatorImpl.class) {
                if (m_this == null) {
                    m_this = new SessionLocatorImpl();
                }
            }
        }

        return m_this;
    }

    /**
     * @see com.caldazo.om.discovery.SessionLocator#lookupSession(String, String, String)
     */
    public Session lookupSession(String entityType, String sessionType, String serverDN)
            throws ObjectNotFoundException,
            OMIllegalStateException, OMIllegalArgumentException {
        if (null == entityType) {
            category.error(2);
            throw new OMIllegalArgumentException("A valid Entity Type must be supplied.");
        }

        if (null == sessionType) {
            category.error(3);
            throw new OMIllegalArgumentException("A valid Session Type must be supplied.");
        }

        if (null == serverDN) {
            category.error(4);
            throw new OMIllegalArgumentException("A valid Server DN must be supplied.");
        }

        if (category.isDebug2On()) {
            category.debug2("Looking up '" + sessionType + "' session for entity '" + entityType
                    + "' and Server DN '" + serverDN + "'.");
        }

        // Event sessions are served by the EventSessionLocator
        if (EventSessionLocator.isEventSession(sessionType)) {
            return EventSessionLocator.getInstance().lookupSession(entityType, sessionType, serverDN);
        }
    
        Session session = null;

        // If we're looking up in our SessionRegistry...
        if (serverDN.equalsIgnoreCase(this.serverDN)) {
            session = sessionRegistry.lookupSession(entityType, sessionType);
        }

        // If we're looking up against another Server...
        else {
            try {
                RemoteSessionFactory remoteSessionFactory = new RemoteSessionFactoryImpl();
                SessionRemote remote = remoteSessionFactory.makeSession(entityType, sessionType,
                        serverDN);
                session = remote.makeProxy();
            } catch (RemoteException re) {
                category.error(re);
                category.error(5);
                throw new OMIllegalStateException("Failed to obtain a Session Proxy for the "
                        + entityType + " " + sessionType + " session: " + re);
            }
        }

        return session;
    }

    /**
     * @see com.caldazo.om.discovery.SessionLocator#lookupSessions(String)
     */
    public Session[] lookupSessions(String entityType) throws ObjectNotFoundException,
            OMIllegalStateException, OMIllegalArgumentException {

        if (null == entityType) {
            category.error(2);
            throw new OMIllegalArgumentException("A valid Entity Type must be supplied.");
        }

        if (entityType.equals("search-service-root")) {
            return NSBindingFactory.getNSBindingFactory().searchServiceRoot();
        }

        SessionRemote[] remoteSessions = NSBindingFactory.getNSBindingFactory().resolveSessions(
                entityType);
        List sessionList = new ArrayList();

        for (int i = 0; i < remoteSessions.length; i++) {
            try {
                if (category.isDebug2On()) {
                    category.debug2("SessionLocatorImpl: Trying to resolve="
                            + remoteSessions[i].getServerDN());
                }
            } catch (Exception e) {
                // Do nothing - just wanted to ensure we don't have any
                // spurious exceptions in the logging
            }
            try {
                sessionList.add(remoteSessions[i].makeProxy());
            } catch (RemoteException re) {
                category.warn(6);
                if (category.isDebug4On()) {
                    category.error(re);
                }
            }
        }

        // add single event session for local server
        Session eventSession =  EventSessionLocator.getInstance().lookupSession(entityType, "Event",
        "DEFAULT");

        sessionList.add(eventSession);
        

        Session[] sessions = new Session[sessionList.size()];

        return (Session[]) sessionList.toArray(sessions);
    }

    /**
     * @see com.caldazo.om.discovery.SessionLocator#lookupSessions(String, String)
     */
    public Session[] lookupSessions(String entityType, String sessionType) 
            throws ObjectNotFoundException,
            OMIllegalStateException, OMIllegalArgumentException {
        if (null == entityType) {
            category.error(2);
            throw new OMIllegalArgumentException("A valid Entity Type must be supplied.");
        }
        if (null == sessionType) {
            category.error(3);
            throw new OMIllegalArgumentException("A valid Session Type must be supplied.");
        }

        if (EventSessionLocator.isEventSession(sessionType)) {
            category.debug4("Requesting an Event Session Proxy for " + entityType);
            return EventSessionLocator.getInstance().lookupSessions(entityType, sessionType);
        }

        SessionRemote[] remoteSessions = NSBindingFactory.getNSBindingFactory().resolveSessions(
                entityType, sessionType);
        List sessionList = new ArrayList();

        for (int i = 0; i < remoteSessions.length; i++) {
            if (category.isDebug2On()) {
                try {
                    category.debug2("SessionLocatorImpl: Trying to resolve="
                            + remoteSessions[i].getServerDN());
                } catch (Exception e) {
                    // Do nothing - just wanted to ensure we don't have any
                    // spurious exceptions in the logging
                }
            }
            try {
                sessionList.add(remoteSessions[i].makeProxy());
            } catch (RemoteException re) {
                category.warn(6);
                if (category.isDebug4On()) {
                    category.error(re);
                }
            }
        }
        Session[] sessions = new Session[sessionList.size()];

        return (Session[]) sessionList.toArray(sessions);
    }

    /**
     * To register willingness to receive SessionEvents.
     * 
     * @param session
     *            the Session which generates the events of interest
     * @param listener
     *            the Object that is interested in the SessionEvents
     * @throws OMIllegalArgumentException
     *             if a parameter is invalid
     * @throws OMIllegalStateException
     *             if the registration is invoked incorrectly
     */
    public void registerForSessionEvents(Session session, SessionListener listener) 
            throws OMIllegalArgumentException,
            OMIllegalStateException {

        if (null == session) {
            category.error(2);
            throw new OMIllegalArgumentException("A valid Session must be supplied.");
        }

        if (null == listener) {
            category.error(7);
            throw new OMIllegalArgumentException("A valid Listener must be supplied.");
        }

        if (EventSessionLocator.isEventSession(session.getSessionType())) {
            // registrations for event sessions are ignored
            return;
        }
    }

    /**
     * To unregister willingness to receive SessionEvents.
     * 
     * @param session
     *            the Session which generates the events of interest
     * @param listener
     *            the Object that is interested in the SessionEvents
     * @throws OMIllegalArgumentException
     *             if a parameter is invalid
     * @throws OMIllegalStateException
     *             if the deregistration is invoked incorrectly
     */
    public void unregisterFromSessionEvents(Session session, SessionListener listener)
            throws OMIllegalArgumentException,
            OMIllegalStateException {

        if (null == session) {
            category.error(2);
            throw new OMIllegalArgumentException("A valid Session must be supplied.");
        }

        if (null == listener) {
            category.error(7);
            throw new OMIllegalArgumentException("A valid Listener must be supplied.");
        }

        if (EventSessionLocator.isEventSession(session.getSessionType())) {
            // deregistrations for event sessions are ignored
            return;
        }
    }
}
