package com.caldazo.om.common;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** Interface definition of an iterator on a set of entity values.
 */

public interface EntityValueIterator extends Remote {

    /** Gets a specified number of entity values in order.
     * @param evsRequested <code>int</code> num to get, exact count may be
     * less then num requested if the end marker is reached.
     * @throws RemoteException if a RMI level transaction failed.
     * @throws OMIllegalStateException if not in a valid state to perform the operation
     * @throws OMIllegalArgumentException if <code>evsRequested</code> is invalid
     * @return array of EntityValue Instances, or <code>null</code>
     */
    public EntityValue[] getNext(int evsRequested)
        throws RemoteException, OMIllegalStateException, OMIllegalArgumentException;

    /**
     * Relieves all resources associated with this iterator and destroys it
     * permanently.
     * @throws RemoteException if a RMI level transaction failed.
     */
    public void release() throws RemoteException;

}
