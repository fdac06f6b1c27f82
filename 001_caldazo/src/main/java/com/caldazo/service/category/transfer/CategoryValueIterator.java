/*
 * Serves category values to remote callers in batches drawn from a PersistentIterator, and frees
 * that iterator on release. Extending UnicastRemoteObject exports the object when it is
 * constructed, which is why the constructor can throw RemoteException.
 */
package com.caldazo.service.category.transfer;

import com.caldazo.db.persist.session.PersistentIterator;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Remote iterator over category values, backed by a <code>PersistentIterator</code>.
 */
public class CategoryValueIterator extends UnicastRemoteObject implements EntityValueIterator {

    private PersistentIterator iter = null;

    public CategoryValueIterator(PersistentIterator i) throws RemoteException {
            iter = i;
    }

    public EntityValue[] getNext(int howMany) throws RemoteException, OMException {

            try {
                if (getLogger(this).isDebug4On())
                    getLogger(this).debug4("CategoryValueIterator getNext "+ howMany);

                    // Any failure here is logged and turned into a null return, including a result
                    // that is not an EntityValue array, so callers must check for null.
                    return (EntityValue[])iter.getNext(howMany);

            } catch (Exception e) {
                getLogger(this).error(e);
                return null;
            }
    }

    public void release() throws RemoteException {
        iter.release();
    }

    protected CTLogger getLogger(Object anObj){
            return LoggingManager.getLogger(anObj.getClass());
    }

}
