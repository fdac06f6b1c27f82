package com.caldazo.service.spi.transfer;

import com.caldazo.service.OMException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Iterator interface for Entity Values
 */

public interface EntityValueIterator extends Remote {

    /**
     * Returns next number of entity values up to specified number.
     *
     * @param number Number of entitiy values to return in one call
     * @return Array of entity values
     * @exception RemoteException if something goes wrong
     */
    public EntityValue[] getNext(int number)
            throws RemoteException, OMException;


    /**
     * Release iterator.
     *
     * @exception RemoteException if something goes wrong
     */
    public void release() throws RemoteException;
}
