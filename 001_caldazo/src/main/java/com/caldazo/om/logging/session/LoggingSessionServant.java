package com.caldazo.om.logging.session;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.support.sessions.GenericSessionServer;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;
import com.caldazo.service.logging.session.LoggingSessionDelegate;

import java.rmi.RemoteException;

public class LoggingSessionServant extends GenericSessionServer implements
		LoggingSessionRemote {

	/**
	 * This type and the entity type below are handed to every proxy built by makeProxy.
	 */
	public static final String LOGGING_SESSION_TYPE = "management";

	public static final String LOGGING_ENTITY_TYPE = "logging";

	private LoggingSessionDelegate delegate = null;

	public LoggingSessionServant() throws RemoteException {
		super(LOGGING_SESSION_TYPE, LOGGING_ENTITY_TYPE);
		// Each servant owns its own delegate. All logging calls go through it.
		this.delegate = new LoggingSessionDelegate();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.caldazo.om.sessions.SessionRemote#makeProxy()
	 * 
	 */

	public Session makeProxy() throws RemoteException {
		try {
			return new LoggingSessionProxy(super.getSessionType(), super
					.getEntityType(), this);
		} catch (OMException ex) {
			// Only the message survives. The OMException is not kept as the cause.
			throw new RemoteException(ex.getMessage());
		}
	}

	/**
	 * Gets the application name given by the <code>application.name</code>
	 * system property.
	 *
	 * @return <code>String</code>
	 * @throws RemoteException
	 */

	public String getServerDN() throws RemoteException {
		String appName = System.getProperty("application.name");
		// A missing or empty application.name throws an Error, so there is no default name.
		if (appName == null || appName.length() == 0)
			throw new Error();
		return appName;
	}

	/**
	 *
	 * Set logging levels for loggers.
	 *
	 * @param descriptors
	 *            A <code>LoggerDescriptors</code> object containing the
	 *            logger name and its logging level.
	 * @throws RemoteException
	 */

	public synchronized void setLoggingLevel(LoggerDescriptors descriptors)
			throws RemoteException {

		// A null argument is refused before the delegate is touched.
		if (descriptors == null) {
			throw new RemoteException();
		}
		// Level changes are serialized per servant. The read methods below are not synchronized.
		delegate.setLoggingLevel(descriptors);

	}

	/**
	 *
	 * Gets the loggers and their logging levels.
	 *
	 * @return A <code>LoggerDescriptors</code> object containing the logger
	 *         name and its logging level.
	 * @throws RemoteException
	 */

	public LoggerDescriptors getLoggerDescriptors() throws RemoteException {
		return delegate.getLoggerDescriptors();
	}

	/**
	 *
	 * Get logging level for specific logger.
	 *
	 * @param name
	 *            The name of a logger whose logging level has to be retrieved.
	 * @return The logging level associated to the logger name.
	 * @throws RemoteException
	 */

	public String getLoggingLevel(String name) throws RemoteException {
		return delegate.getLoggingLevel(name);
	}

	/**
	 * Returning normally is the whole answer. Any failure reaches the caller as a RemoteException.
	 */
	public void ping() throws RemoteException {
	}

	protected CTLogger getTraceAccess() {
		return LoggingManager.getLogger(getClass());
	}

}
