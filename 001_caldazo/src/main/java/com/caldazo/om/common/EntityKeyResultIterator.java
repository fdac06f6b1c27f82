package com.caldazo.om.common;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** Interface definition of an iterator on a set of entity key results.
 */
public interface EntityKeyResultIterator extends Remote {

    /** Gets a specified number of results in order.
     * @param eksRequested <code>int</code> result count to get, exact count may be
     * less then num requested if the end marker is reached.
     * @throws RemoteException if a RMI level transaction failed.
     * @throws OMIllegalArgumentException if <code>eksRequested</code> is not positive.
     * @throws OMIllegalStateException if the iterator has been destroyed.
     * @return array of EntityKeyResult instances, or <code>null</code>
     */
    public EntityKeyResult[] getNext(int eksRequested) throws RemoteException, OMIllegalArgumentException, OMIllegalStateException;

    /**
     * Relieves all resources associated with this iterator and destroys it
     * permanently.
     * @throws RemoteException if a RMI level transaction failed.
     */
    public void release() throws RemoteException;
}
