package com.caldazo.om.sessions.patterns;

import com.caldazo.om.common.EntityKeyResultIterator;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.sessions.ManagementSession;

import java.rmi.RemoteException;

/**
 * Bulk variants of the management operations. Operations that take an array return one result per
 * input element, in input order, so the caller matches an outcome to its input by index. The
 * by-query variants return an iterator instead, because the number of affected entities is not
 * known in advance. Passing a null array or a null query breaks the stated preconditions. The
 * removals cascade along containment and mandatory relations, so they can touch entities the
 * caller never named. No result-length guarantee is stated for setEntitiesByKeys, and
 * setEntitiesByQuery places no precondition on newEntityValue.
 */
public interface BulkManagementSession extends ManagementSession {

    /**
     * Fetches by value all entities associated to the given keys.
     * @param entityKeys The non-null array of keys of entities you want to
     * retrieve entity values for.
     * @param requestedAttributes The list of attribute names that the caller
     * wants to retrieve. If null is passed, all. This argument controls the
     * value fetching mode for the EntityValue objects.
     * @return A non-null array of EntityValue object which size is the same
     * as the <code>entityKeys</code> array of the calling parameter.
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @throws java.rmi.RemoteException
     * @pre entityKeys != null
     * @post getEntityValuesByKeys != null
     * @post java.lang.reflect.Array.getLength(getEntityValuesByKeys) == java.lang.reflect.Array.getLength(entityKeys)
     */
    public com.caldazo.om.common.EntityValue[] getEntityValuesByKeys(com.caldazo.om.common.EntityKey[] entityKeys,
            java.lang.String[] requestedAttributes)
            throws java.rmi.RemoteException,
            com.caldazo.om.exceptions.OMIllegalStateException,
            com.caldazo.om.exceptions.OMIllegalArgumentException,
            com.caldazo.om.exceptions.UnsupportedOperationException;

    /**
     * Creates all entities whose entity values are specified in the
     * <code>entityValues</code> array.
     * @param entityValues the values of the entities to be created.
     * @return a non-null EntityKeyResult array. Each element in the
     * <code>entityValues</code> array has a corresponding EntityKeyResult
     * in the array returned by this operation (the order is not changed).
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @pre entityValues != null
     * @post getEntityKeyResults != null
     * @post java.lang.reflect.Array.getLength(getEntityKeyResults) == java.lang.reflect.Array.getLength(entityValues)
     */
    public com.caldazo.om.common.EntityKeyResult[] createEntitiesByValues(com.caldazo.om.common.EntityValue[] entityValues)
            throws java.rmi.RemoteException,
            com.caldazo.om.exceptions.OMIllegalStateException,
            com.caldazo.om.exceptions.OMIllegalArgumentException,
            com.caldazo.om.exceptions.UnsupportedOperationException;

    /**
     * Removes the entities whose keys are specified in the
     * <code>entityKeys</code> parameter. The entities are removed according
     * to the implicit lifecycle controlled by the relations. This means
     * if a relation is "containment", all objects contained are also
     * removed recursively. All possible dependencies with sibling objects
     * are to be removed also. This also applies for relations that are
     * many-to-one with a mandatory role and the related which source/target
     * one is not mandatory.
     * @param entityKeys an array of entity keys.
     * @return The operation returns an array of EntityKeyResult. This
     * structure provides detailed data regarding the processing of each key
     * being either the input of the removal operation or an object accessed
     * due to the implicit deletion action (e.g. removal "by containment").
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @pre entityKeys != null
     * @post getEntityKeyResults != null
     * @post getEntityKeyResults.Length == entityKeys.Length
     */
    public com.caldazo.om.common.EntityKeyResult[] removeEntitiesByKeys(com.caldazo.om.common.EntityKey[] entityKeys)
            throws java.rmi.RemoteException,
            com.caldazo.om.exceptions.OMIllegalArgumentException,
            com.caldazo.om.exceptions.OMIllegalStateException,
            com.caldazo.om.exceptions.UnsupportedOperationException;

    /**
     * Removes the entities that are determined by the query expression passed
     * as paremeter. The entities are removed according
     * to the implicit lifecycle controlled by the relations. This means
     * if a relation is "containment", all objects contained are also
     * removed recursively. All possible dependencies with sibling objects
     * are to be removed also. This also applies for relations that are
     * many-to-one with a mandatory role and the related which source/target
     * one is not mandatory.
     * @param query the query expression.
     * @return The operation returns an iterator of EntityKeyResult instances.
     * This structure provides detailed data regarding the processing of each
     * key being either the outcome of the removal operation or an object
     * accessed due to the implicit deletion action (e.g. removal "by
     * containment").
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @pre query != null
     * @post (result != null)
     */
    public EntityKeyResultIterator removeEntitiesByQuery(QueryValue query)
            throws RemoteException,
                OMIllegalStateException,
                OMIllegalArgumentException,
                com.caldazo.om.exceptions.UnsupportedOperationException;

    /**
     * Sets the attributes of the entities specified by the given array of
     * entity values to the values specified in the entity values.
     * @param entityValues the entity values to set.
     * @return the arrays of keys with the results of the operation for each
     * entity value given the input <code>entityValues</code> array. The order
     * of the keys in the results match that on the array passed as input.
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @pre entityValues != null
     * @post result != null
     * @post entityValues.length == result.length
     */
    public com.caldazo.om.common.EntityKeyResult[] setEntitiesByValues(
            com.caldazo.om.common.EntityValue[] entityValues)
            throws java.rmi.RemoteException,
                com.caldazo.om.exceptions.OMIllegalStateException,
                com.caldazo.om.exceptions.OMIllegalArgumentException,
                com.caldazo.om.exceptions.UnsupportedOperationException;

    /**
     * Sets the attributes of the entities specified in the <code>entityKeys</code> array
     * according to the values given in the <code>newEntityValue</code> parameter
     * @param entityKeys a non-null array of entity keys to set the
     * attributes of the entities specified by these keys to the values in the
     * given value.
     * @param newEntityValue an entity value that specifies the new values to
     * be assigned to the entities whose keys are specified in the given keys
     * array.
     * @return a non-null array of entity keys with the results (successful or
     * not) of the operation for each entity.
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @pre entityKeys != null
     * @pre newEntityValue != null
     * @post result != null
     */
    public com.caldazo.om.common.EntityKeyResult[] setEntitiesByKeys(
            com.caldazo.om.common.EntityKey[] entityKeys,
            com.caldazo.om.common.EntityValue newEntityValue)
            throws java.rmi.RemoteException,
                com.caldazo.om.exceptions.OMIllegalStateException,
                com.caldazo.om.exceptions.OMIllegalArgumentException,
                com.caldazo.om.exceptions.UnsupportedOperationException;

    /**
     * Sets the attributes of the entities specified whose attributes match
     * the query expression passed to this request.
     * @param query The query expression that determines the entities to set.
     * @param newEntityValue The new values for the attributes of the entities
     * specified
     *  by the query.
     * @return A non-null iterator of EntityKeyResult instances.
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @pre query != null
     */
    public com.caldazo.om.common.EntityKeyResultIterator setEntitiesByQuery(
            com.caldazo.om.common.QueryValue query,
            com.caldazo.om.common.EntityValue newEntityValue)
            throws java.rmi.RemoteException,
                com.caldazo.om.exceptions.OMIllegalArgumentException,
                com.caldazo.om.exceptions.OMIllegalStateException,
                com.caldazo.om.exceptions.UnsupportedOperationException;
}
