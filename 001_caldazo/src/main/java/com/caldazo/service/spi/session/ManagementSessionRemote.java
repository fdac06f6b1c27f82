package com.caldazo.service.spi.session;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityKeyIterator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.service.spi.transfer.QueryValue;

import java.rmi.RemoteException;

/**
 * Remote version of management session interface for unsecured sessions
 */
public interface ManagementSessionRemote extends SessionRemote {


    /**
     * Creates managed object using the specified entity value.
     *
     * @param value Initial entity value
     * @return The Entity key of the created entity.
     * @exception OMException Something went wrong while creating.
     */
    public EntityKey createEntityByValue(EntityValue value)
            throws RemoteException, OMException;


    /**
     * Removes managed object referenced by entity key
     *
     * @param entityKey Key of the entity to be removed
     * @exception OMException Something went wrong while removing entity
     */
    public void removeEntityByKey(EntityKey entityKey)
            throws RemoteException, OMException;


    /**
     * Updates managed entity using newly specified entity value.
     *
     * @param entityValue New Entity Value of entity to be updated
     * @exception OMException Something went wrong while updating entity
     */
    public void setEntityByValue(EntityValue entityValue)
            throws RemoteException, OMException;


    /**
     * Queries for entities and returns an EntityValueIterator to get EntityData
     * loops through the object tree and returns the resulting values by
     * calling getNext methods on EntityValueIterator.
     *
     * &nbsp; The returned Iterator must be released by calling the remote
     * release method
     *
     * @param query Query value
     * @return Result object iterator
     * @exception OMException OMException Something went wrong during query
     */
    public EntityValueIterator queryEntityValues(QueryValue query)
            throws RemoteException, OMException;

    /**
     * Query for the keys of the entities. Calling getNext methods on
     * EntityValueIterator loops through the object tree and returns the
     * resulting values
     *
     * &nbsp; The returned Iterator must be released by calling the remote
     * release method
     *
     * @param query Query value
     * @return Result object iterator
     * @exception OMException Something went wrong
     */
    public EntityKeyIterator queryEntityKeys(QueryValue query)
            throws RemoteException, OMException;

    /**
     * gets a specific entity value by key.
     *
     * @param entityKey The key to the entity as returned by the entity's
     * getEntityKey
     * @param attributeNames A list of attribute names to include. May be null
     * to include all attributes
     * @return The requested entity value
     * @exception OMException if there is a problem getting entity value
     */
    public EntityValue getEntityValueByKey(EntityKey entityKey,
        String attributeNames[]) throws RemoteException, OMException;
}
