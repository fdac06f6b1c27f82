package com.caldazo.om.support.discovery;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.discovery.SessionRegistry;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.sessions.SessionRemote;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of the Session Registry interface which
 * maintains the trader pattern of lookup. The registry should only be created
 * once, therefore this class implements the Singleton pattern.
 */
public final class SessionRegistryImpl implements SessionRegistry {

	// SingleTon for the Session Registry.

	private static SessionRegistry singleton = null;
	static {
		// The registry is built eagerly when the class loads, so getSessionRegistry never returns
		// null and needs no locking.
		singleton = new SessionRegistryImpl();
	}

	// Map of the currently registered sessions.
	private Map sessionMap = null;

	/**
	 * Retrieve the Singleton object.
	 * @return Returns a SessionRegistry
	 */
	public final static SessionRegistry getSessionRegistry() {
		return singleton;
	}

	/**
	 * Private constructor to ensure creation as a SingleTon.
	 */
	private SessionRegistryImpl() {
		sessionMap = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Obtain the session the supports the requested Managed Entity Type.
	 * @return Session The requested session.
	 * @param entityType Entity Type the session must support.
	 * @param sessionType The Session Type required.
	 * @throws ObjectNotFoundException No session is available for the requested
	 * Entity / Session combination.
	 * @throws OMIllegalStateException The Registry has failed to initialise.
	 * @throws OMIllegalArgumentException Null Entity or Session passed.
	 */
	public Session lookupSession(String entityType, String sessionType)
		throws ObjectNotFoundException, OMIllegalStateException, OMIllegalArgumentException {
		if (null == entityType) {
			throw new OMIllegalArgumentException("A valid Entity Type must be supplied.");
		}
		if (null == sessionType) {
			throw new OMIllegalArgumentException("A valid Session Type must be supplied.");
		}
		if (null == sessionMap) {
			throw new OMIllegalStateException("The Session Registry has failed to initialis.");
		}
		// The key joins entity type, session type and Server DN with no separator, e.g. "Alarm" +
		// "Event" + "S1" gives "AlarmEventS1". It must be built the same way as the sessionId in
		// register, or lookups will miss.
		String sessionId = entityType + sessionType + ServerDN.getServerDN();
		Session session = (Session)sessionMap.get(sessionId);
		if (null == session) {
			// try the default session.
			sessionId = entityType + sessionType + "DEFAULT";
			session = (Session)sessionMap.get(sessionId);
			if (null == session) {
				throw new ObjectNotFoundException("The Session " + sessionType + " for the entity " + entityType + " is not registered with "
						+ "this Session Registry.");
			}
		}
		return session;
	}

	/**
	 * Registers the session under the Server DN it reports.
	 * @param remoteSession Object implementing the Session features.
	 * @throws OMIllegalArgumentException Null session passed.
	 */
	public void registerSession(SessionRemote remoteSession) throws OMIllegalArgumentException, OMIllegalStateException {
		if (remoteSession == null) {
			throw new OMIllegalArgumentException("The remote session is null");
		}
		String key = null;
		try {
			// The Server DN comes from a remote call. A RemoteException is remapped to
			// OMIllegalStateException and keeps only its message.
			key = remoteSession.getServerDN();
		} catch (RemoteException exception) {
			throw new OMIllegalStateException(exception.getMessage());
		}
		if (null == key) {
			throw new OMIllegalStateException("This Server has not been initialised with a valid Server DN.");
		}
		register(remoteSession, key);
	}

	/**
	 * Unregisters the session from the Server DN it reports.
	 * @param remoteSession Object implementing the Session features.
	 * @throws OMIllegalArgumentException Null session passed.
	 */
	public void unregisterSession(SessionRemote remoteSession) throws OMIllegalArgumentException, OMIllegalStateException {
		if (remoteSession == null) {
			throw new OMIllegalArgumentException("The remote session is null");
		}
		String key = null;
		try {
			key = remoteSession.getServerDN();
		} catch (RemoteException exception) {
			throw new OMIllegalStateException(exception.getMessage());
		}
		if (null == key) {
			throw new OMIllegalStateException("This Server has not been initialised with a valid Server DN.");
		}
		unregister(remoteSession, key);
	}

	/**
	 * @param remoteSession Object implementing the Session features.
	 */
	public void registerDefaultSession(SessionRemote remoteSession) throws OMIllegalArgumentException, OMIllegalStateException {
		// Default sessions skip getServerDN entirely, so they can be registered before a Server DN
		// is known.
		register(remoteSession, "DEFAULT");
	}

	/**
	 * @param remoteSession Object implementing the Session features.
	 */
	public void unregisterDefaultSession(SessionRemote remoteSession) throws OMIllegalArgumentException, OMIllegalStateException {
		unregister(remoteSession, "DEFAULT");
	}

	protected void register(SessionRemote remoteSession, String key) throws OMIllegalArgumentException, OMIllegalStateException {
		if (null == remoteSession) {
			throw new OMIllegalArgumentException("A valid Session reference must be supplied for registration.");
		}
		if (null == key) {
			throw new OMIllegalStateException("A valid binding key must be supplied.");
		}
		if (null == sessionMap) {
			throw new OMIllegalStateException("The Session Registry has failed to initialise.");
		}
		// The session is bound in the name service under the same key before the local map entry
		// is added.
		NSBindingFactory.getNSBindingFactory().bind(remoteSession, key);
		Session session = null;
		try {
			// Extract the local proxy from RMI.
			session = remoteSession.makeProxy();
		} catch (RemoteException re) {
			LoggingManager.getLogger(this.getClass()).error(re);
			throw new OMIllegalStateException("Failed to register the session: " + re.getMessage());
		}
		// The entity and session types come from the local proxy, not from the caller. With key
		// "DEFAULT" this gives ids such as "AlarmEventDEFAULT".
		String sessionId = session.getEntityType() + session.getSessionType() + key;
		if (LoggingManager.getLogger(this.getClass()).isDebug4On()) {
			LoggingManager.getLogger(this.getClass()).debug4("Registering session with id '" + sessionId + "'.");
		}
		// Writes lock on the map, the same lock that its lookups take.
		synchronized (sessionMap) {
			// put replaces any session already stored under this id, so registering twice keeps
			// the latest proxy.
			sessionMap.put(sessionId, session);
		}
	}

	protected void unregister(SessionRemote remoteSession, String key) throws OMIllegalArgumentException, OMIllegalStateException {
		if (null == remoteSession) {
			throw new OMIllegalArgumentException("A valid Session reference must be supplied for registration.");
		}
		if (null == key) {
			throw new OMIllegalStateException("A valid binding key must be supplied.");
		}
		if (null == sessionMap) {
			throw new OMIllegalStateException("The Session Registry has failed to initialise.");
		}
		// The name-service unbind has already run before the map is checked for the entry.
		NSBindingFactory.getNSBindingFactory().unbind(remoteSession, key);
		Session session = null;
		try {
			// Extract the local proxy from RMI.
			session = remoteSession.makeProxy();
		} catch (RemoteException re) {
			LoggingManager.getLogger(this.getClass()).error(re);
			throw new OMIllegalStateException("Failed to register the session: " + re.getMessage());
		}
		String sessionId = session.getEntityType() + session.getSessionType() + key;
		if (LoggingManager.getLogger(this.getClass()).isDebug4On()) {
			LoggingManager.getLogger(this.getClass()).debug4("Unregistering session with id '" + sessionId + "'.");
		}
		synchronized (sessionMap) {
			// An id that was never registered throws here, after the unbind above.
			Object removed = sessionMap.remove(sessionId);
			if (null == removed) {
				throw new OMIllegalArgumentException("The Session was not registered with the Session Registry.");
			}
		}
	}
}
