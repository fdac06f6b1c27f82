package com.caldazo.service.logging.session;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;

import java.rmi.RemoteException;

/**
 * LoggingSession servant class.
 * This class provides implementation for remote access to the Logging Session.
 * Logging Session manages the administration logging functionalities defined for the application.
 */
public class LoggingSessionServant extends GenericSessionRemote implements LoggingSessionRemote {

	// Constants definition
	public final static String LOGGING_SESSION_URN= "management.logging";
	
	// Instance variables definition
	private LoggingSessionDelegate delegate= null;
	
	/**
	 * Default constructor.
	 * @throws RemoteException
	 */
	public LoggingSessionServant() throws RemoteException {
		super(LOGGING_SESSION_URN);
		this.delegate= new LoggingSessionDelegate();
	}

	/**
	 * Creates the local proxy of this session.
	 * @return LoggingSessionProxy
	 * @throws RemoteException
	 */
	public Session makeProxy() throws RemoteException {
		try {
			LoggingSessionProxy proxy= new LoggingSessionProxy(LOGGING_SESSION_URN, this);
			return proxy;
		} catch (OMException omException) {
			throw new RemoteException(omException.getMessage());
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.caldazo.service.session.GenericSessionRemote#getServerDN()
	 */
	public String getServerDN() throws RemoteException {
		String applicationName = System.getProperty("application.name");
		if (applicationName != null && applicationName.length() != 0) return applicationName;

		CTLogger logger= LoggingManager.getLogger(getClass());
        throw new Error(logger.error(57));
	}	
	
	// ************************************************************************
	// *** Implement Logging Operations
	// ************************************************************************

	/**
	 * Sets the new logger levels.
	 * @param logList New logger levels list.
	 * @throws RemoteException
	 */
	public synchronized void setLoggingLevel(LoggerDescriptors logList) throws RemoteException{
		
		if (logList == null){
			CTLogger logger= LoggingManager.getLogger(getClass());
			throw new RemoteException(logger.error(58));
		}
			
		this.delegate.setLoggingLevel(logList);
	}

	/**
	 * Returns a list of available loggers with their levels. 
	 * @return <b>LoggerDescriptors</b>.
	 * @throws RemoteException
	 */
	public LoggerDescriptors getLoggerDescriptors() throws RemoteException{
		return this.delegate.getLoggerDescriptors();
	}

	/**
	 * Returns a logger's log level
	 * @param loggerName Logger name to get its level.
	 * @return Given logger's log level in String format. If the log level was not set, it returns "PRIORITY_NONE".
	 * @throws RemoteException
	 */
	public String getLoggingLevel(String loggerName) throws RemoteException{
		return this.delegate.getLoggingLevel(loggerName);
	}
}
