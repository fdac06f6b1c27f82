package com.caldazo.service.logging.session;

import com.caldazo.service.logging.descriptor.LoggerDescriptors;
import com.caldazo.service.spi.session.SessionRemote;

import java.rmi.RemoteException;

/**
 * Remote interface for LoggingSession handler.
 * Logging Session manages the administration logging functionalities 
 * defined for the application.
 */
public interface LoggingSessionRemote extends SessionRemote {
	
	// ************************************************************************
	// **** Administration operations definition
	// ************************************************************************

	/**
	 * Sets the new logger levels.
	 * @param logList New logger levels list.
	 * @throws RemoteException
	 */
	public void setLoggingLevel(LoggerDescriptors logList) throws RemoteException;
	
	/**
	 * Returns a list of available loggers with their levels. 
	 * @return <b>LoggerDescriptors</b>.
	 * @throws RemoteException
	 */
	public LoggerDescriptors getLoggerDescriptors() throws RemoteException;

	/**
	 * Returns a logger's log level
	 * @param loggerName Logger name to get its level.
	 * @return Given logger's log level in String format. If the log level was not set, it returns "PRIORITY_NONE".
	 * @throws RemoteException
	 */
	public String getLoggingLevel(String loggerName) throws RemoteException;  
}
