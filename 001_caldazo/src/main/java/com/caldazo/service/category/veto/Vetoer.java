package com.caldazo.service.category.veto;

import com.caldazo.service.category.spi.transfer.Category;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.rmi.RemoteException;

/**
 * Implement this interface to veto the deletion of the parameter Object.
 */

public interface Vetoer {

    /**
     * Decides whether the deletion of the parameter Category should be vetoed.
     * @param category the category that is being deleted.
     * @throws RemoteException There was some comms issue
     * @throws VetoingException Thrown if the deletion should be vetoed
     * @return one (or more) EntityValue reference that is preventing
     *  the deletion of the parameter Category from occurring, or NULL if
     *  the deletion should not be vetoed.
     */
    EntityValueIterator canDelete(Category category) throws RemoteException, VetoingException;
}
