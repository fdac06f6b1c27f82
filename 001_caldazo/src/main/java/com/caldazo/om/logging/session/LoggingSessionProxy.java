package com.caldazo.om.logging.session;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.support.sessions.GenericSession;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;

import java.rmi.RemoteException;

/**
 * Client-side logging session that forwards its calls to a remote servant.
 *
 */
public class LoggingSessionProxy extends GenericSession implements
		LoggingSessionLocal {

	protected LoggingSessionRemote servant = null;

	/**
	 * Creates a new logging session proxy for the given remote servant.
	 *
	 */
	public LoggingSessionProxy(String sessionType, String entityType,
			LoggingSessionRemote servant) {
		super(sessionType, entityType);

		// A null servant is rejected at construction, not on first use.
		if (servant == null)
			throw new java.lang.IllegalArgumentException();

		this.servant = servant;
	}

	public String getServerDN() throws OMIllegalStateException {

		String result = "";
		try {
			result = servant.getServerDN();
		} catch (RemoteException e) {
			// an unreachable servant yields an empty DN
			getTraceAccess().error(e);
		}
		return result;
	}

	/**
	 * @see com.caldazo.om.logging.session.LoggingSessionLocal#setLoggingLevel(LoggerDescriptors)
	 */
	public boolean setLoggingLevel(LoggerDescriptors descriptors) {
		try {
			servant.setLoggingLevel(descriptors);
			return true;
		} catch (RemoteException ex) {
			// Failure is logged and turned into false. The caller gets no exception.
			getTraceAccess().error(ex);
			return false;
		}

	}

	/**
	 * @see com.caldazo.om.logging.session.LoggingSessionLocal#getLoggerDescriptors()
	 */

	public LoggerDescriptors getLoggerDescriptors() {
		try {
			return servant.getLoggerDescriptors();
		} catch (RemoteException ex) {
			getTraceAccess().error(ex);
			// Null here means the remote call failed, not that no loggers exist.
			return null;
		}
	}

	/**
	 * @see com.caldazo.om.logging.session.LoggingSessionLocal#getLoggingLevel(String)
	 *
	 */

	public String getLoggingLevel(String name) {
		try {
			return servant.getLoggingLevel(name);
		} catch (RemoteException ex) {
			getTraceAccess().error(ex);
			// Null here means the remote call failed. A logger with no level cannot be told apart
			// from this case.
			return null;
		}
	}

	/**
	 *
	 * Check the service to make sure that it is alive.
	 *
	 * Determines whether or not the service is alive.
	 *
	 * @return <code>true</code> if the service is alive and;
	 *         <code>false</code> otherwise
	 */
	public boolean ping() {
		if (servant == null) {
			return false;
		}
		try {
			servant.ping();
			// Only a normal return from the remote ping counts as alive. Any RemoteException gives
			// false.
			return true;
		} catch (RemoteException e1) {
			return false;
		}
	}

	
	public CTLogger getTraceAccess() {
		// Looked up by runtime class, so subclasses log under their own logger.
		return LoggingManager.getLogger(getClass());
	}
}
