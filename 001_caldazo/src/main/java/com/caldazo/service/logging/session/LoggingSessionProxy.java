package com.caldazo.service.logging.session;

import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;
import com.caldazo.service.session.GenericSessionLocal;
import com.caldazo.service.spi.session.SessionRemote;

import java.rmi.RemoteException;

/**
 * Specific session type for managing LoggingSessionServant objects.
 * It encapsulates calls to session in order to capture any possible failure during the network
 * access.  
 */
public class LoggingSessionProxy extends GenericSessionLocal implements LoggingSessionLocal{
	
	/**
	 * @param urn	URN of the remote session.
	 * @param remoteHandler	Remote Session handler.
	 * @throws OMIllegalArgumentException	If argument is null.
	 */
	public LoggingSessionProxy(String urn, SessionRemote remoteHandler) throws OMIllegalArgumentException {
		super(urn, remoteHandler);
	}
	
	// ************************************************************************
	// **** Override GenericSession class
	// ************************************************************************
	public String getServerDN() {
		String serverDN= null;
		try {
			serverDN = super.getServerDN();
		}
		catch (Exception exception) {
			super.getLogger(this).error(exception);
			return "";
		}
		return serverDN; 
	}
	
	// ************************************************************************
	// **** Implements LoggingSessionLocal interface
	// ************************************************************************

	public boolean setLoggingLevel(LoggerDescriptors logList) {	
		try {
			LoggingSessionRemote remote= (LoggingSessionRemote) this.session;
			remote.setLoggingLevel(logList);
		}
		catch (RemoteException exception) {
			super.getLogger(this).error(exception);
			return false;
		}
		return true;
	}
	
	public LoggerDescriptors getLoggerDescriptors() {
		LoggerDescriptors logList= null;
		try {
			LoggingSessionRemote remote= (LoggingSessionRemote) this.session;
			logList= remote.getLoggerDescriptors();
		}
		catch (RemoteException exception) {
			super.getLogger(this).error(exception);
		}
		return logList;
	}
	
	public String getLoggingLevel(String loggerName) {
		String logLevel= null;
		try {
			LoggingSessionRemote remote= (LoggingSessionRemote) this.session;
			logLevel= remote.getLoggingLevel(loggerName);
		}
		catch (RemoteException exception) {
			super.getLogger(this).error(exception);
		}
		return logLevel;		
	}

}
