package com.caldazo.service.spi.session;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote version of session interface
 */
public interface SessionRemote extends Remote {

    /**
     * Makes place-aware session proxy object
     *
     * @return Place-aware session proxy object.
     */
    public Session makeProxy() throws RemoteException;


    /**
     * Releases remote session id
     *
     * @exception RemoteException if the remote call fails
     */
    public void release() throws RemoteException;


    /**
     * Checks availability of remote session (the object)
     */
    public void ping() throws RemoteException;


    /**
     * returns ServerDN for this session
     */
    public String getServerDN() throws RemoteException;


    /**
     * Returns sessionURN for this session
     */
    public String getSessionURN() throws RemoteException;

}
