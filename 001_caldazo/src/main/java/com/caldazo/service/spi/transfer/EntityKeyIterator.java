package com.caldazo.service.spi.transfer;

import com.caldazo.service.OMException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface for Entity Key Iterator, to be implemented by the provided
 */

public interface EntityKeyIterator extends Remote {

    /**
     * Returns next number of entity keys up to specified number.
     *
     * @param number Number of entitiy keys to return in one call
     * @return Array of entity keys
     * @exception RemoteException if something goes wrong
     */
    public EntityKey[] getNext(int number)
            throws RemoteException, OMException;


    /**
     * Release iterator.
     *
     * @exception RemoteException if something goes wrong
     */
    public void release() throws RemoteException;
}
