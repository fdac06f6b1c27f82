/*
 * Remote contract for the logging session: the servant implements it, the stub forwards each call
 * over RMI, and the proxy turns RemoteException into false or null results.
 */
package com.caldazo.om.logging.session;

import com.caldazo.om.sessions.SessionRemote;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;

import java.rmi.RemoteException;

public interface LoggingSessionRemote extends SessionRemote {

    public void setLoggingLevel(LoggerDescriptors descriptors) throws RemoteException;


    public LoggerDescriptors getLoggerDescriptors() throws RemoteException;

    public String getLoggingLevel(String name) throws RemoteException;

}
