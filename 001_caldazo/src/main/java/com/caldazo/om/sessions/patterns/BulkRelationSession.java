package com.caldazo.om.sessions.patterns;

import com.caldazo.om.exceptions.CardinalityException;
import com.caldazo.om.sessions.RelationSession;

/**
 * Bulk variants of the relation operations. queryRelatedValues is overloaded. The single-key form
 * returns one iterator. The array form returns one iterator per input key, in the same order, and
 * never a null element: a key with no related entity gets an empty iterator. queryRelatedKeys and
 * the array form of queryRelatedValues require a non-empty key array, so guard against zero-length
 * input before calling them. Operations that add, set or remove relations may also fail with
 * CardinalityException when a relation's cardinality rules would be broken. removeRelationsByQuery
 * with a null query removes every relation of the entity.
 */
public interface BulkRelationSession extends RelationSession {

    /**
     * Queries the related entities of the entity specified by the operation signature.
     * @param entityKey The entity key to query the related entities for.
     * @param query the query selecting the related entities.
     * @param attributeNames the list of entity attribute names to be retrieved in the returned entity values.
     * @return com.caldazo.om.common.EntityValueIterator
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @throws java.rmi.RemoteException
     * @pre entityKey != null
     * @post entityValues != null
     */
    public com.caldazo.om.common.EntityValueIterator queryRelatedValues(
            com.caldazo.om.common.EntityKey entityKey,
            com.caldazo.om.common.QueryValue query,
            java.lang.String[] attributeNames)
            throws java.rmi.RemoteException,
                com.caldazo.om.exceptions.OMIllegalStateException,
                com.caldazo.om.exceptions.OMIllegalArgumentException,
                com.caldazo.om.exceptions.UnsupportedOperationException;

    /**
     * Bulk version of getRelatedKeys/read entity keys of a collection of already instantiated relations
     * @param entityKeys An array of entity keys of entity to fetch related entities for.
     * @param query the query selecting the related entities.
     * @return An iterator over the entity keys of the related entities found for the entities
     * given in the <code>entityKeys</code> input parameter.
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @pre entityKeys != null
     * @pre entityKeys.length != 0
     * @post entityKeyIterator != null
     */
    public com.caldazo.om.common.EntityKeyIterator queryRelatedKeys(
            com.caldazo.om.common.EntityKey[] entityKeys,
            com.caldazo.om.common.QueryValue query)
            throws java.rmi.RemoteException,
                com.caldazo.om.exceptions.OMIllegalStateException,
                com.caldazo.om.exceptions.OMIllegalArgumentException,
                com.caldazo.om.exceptions.UnsupportedOperationException;

    /**
     * Bulk version of readRelated<EntityType> operation. Queries the entities
     * related to a collection of other entities.
     * @param entityKeys An array of entity keys of entities to fetch related entities for.
     * @param query The query selecting the related entities.
     * @param requestedAttributes The list of attribute names that the caller wants to retrieve.
     *        If null is passed, all. This argument controls the value fetching mode for the
     *        EntityValue objects.
     * @return A non null array of EntityValueIterator instances. Each EntityValueIterator
     * is the iterator over all the EntityValue objects of related entities of the entity
     * corresponding to the i^th key of the <code>entityKeys</code> input parameter.
     * Each element of this array is the related entities for the corresponding
     * entity in the same position on the <code>entityKeys</code> array given as input parameter.
     * If the entity corresponding to the i^th index of <code>entityKeys</code> does not have
     * a related entity then the iterator is empty. The size of the output array is the size of the
     * input <code>entityKeys</code> array passed to this operation. If an exception is raised it is
     * thrown from the top level operation call.
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @pre entityKeys != null
     * @pre entityKeys.length != 0
     * @post Length(returnValue) == Length(entityKeys)
     * @post for all element e in returnvalue, e != null
     */
    public com.caldazo.om.common.EntityValueIterator[] queryRelatedValues(
            com.caldazo.om.common.EntityKey[] entityKeys,
            com.caldazo.om.common.QueryValue query,
            java.lang.String[] requestedAttributes)
            throws java.rmi.RemoteException,
                com.caldazo.om.exceptions.OMIllegalStateException,
                com.caldazo.om.exceptions.OMIllegalArgumentException,
                com.caldazo.om.exceptions.UnsupportedOperationException;

    /**
     * Constructs a set of new relations between the <code>source</code> entity and
     * an array of <code>targets</code> entitites.
     * @param source the source entity of the set of relations to create.
     * @param targets the array of target entities for the relations to create.
     * @return an array of EntityKeyResult instances of size equal to size of the targets array
     * parameter passed to this operation, representing the outcome of the operation for each of the
     * relations created.
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @throws com.caldazo.om.exceptions.CardinalityException
     * @pre source != null
     * @pre targets != null
     * @post entityKeyResult != null
     * @post entityKeyResult.Length == targets.Length
     * @post for all elements of entityKeyResult have a corresponding target either in the error
     * instance variable or the entityKey instance variable of the structure
     */
    public com.caldazo.om.common.EntityKeyResult[] addRelationsByKeys(
            com.caldazo.om.common.EntityKey source,
            com.caldazo.om.common.EntityKey[] targets)
            throws java.rmi.RemoteException,
                com.caldazo.om.exceptions.OMIllegalStateException,
                com.caldazo.om.exceptions.OMIllegalArgumentException,
                com.caldazo.om.exceptions.UnsupportedOperationException,
                com.caldazo.om.exceptions.CardinalityException;

    /**
     * Sets the relations between the <code>entityKey</code> entity and
     * the entities given in the <code>entityKeys</code> array.
     *
     * @return An array of EntityKeyResult. Each element is of the EntityKeyResult structure type
     *         and represents the result of impact of the operation over one of the related
     *         entities received as input. The actual length of the returned array is the length
     *         of the <code>entityKeys</code> array input parameter of the operation.
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @throws com.caldazo.om.exceptions.CardinalityException
     * @pre entityKey != null
     * @pre entityKey.isInstantiated()
     * @post (result != null)
     * @post (result.length == entityKeys.length)
     */
    public com.caldazo.om.common.EntityKeyResult[] setRelationsByKeys(
            com.caldazo.om.common.EntityKey entityKey,
            com.caldazo.om.common.EntityKey[] entityKeys)
            throws java.rmi.RemoteException,
                com.caldazo.om.exceptions.OMIllegalStateException,
                com.caldazo.om.exceptions.OMIllegalArgumentException,
                com.caldazo.om.exceptions.UnsupportedOperationException,
                CardinalityException;

    /**
     * Removes an array of relations for the <code>entityKey</code> entity as source, whose target
     * related entities keys are passed in the <code>entityKeys</code> array. As many relationship
     * are removed as related entities are passed in the array.
     * @param entityKey The source entity of the relations to remove.
     * @param entityKeys An array of related entity identifiers, i.e. the keys for these entities, to remove the relationships for. These are the target entities when considering the whole relations associated to the entity passed as first parameter.
     * @return An array of EntityKeyResult. Each element is of the EntityKeyResult structure type and
     *         represents the result of impact of the operation over one of the related entities received as input. The actual length of the returned array is the length of the
     *         <code>entityKeys</code> array input parameter of the operation. The relationships
     *         not removed by this operation do not modify its output nor the the
     *         <code>entityKeys</code> input array.
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @throws com.caldazo.om.exceptions.CardinalityException
     * @pre entityKey != null
     * @pre entityKey.isInstantiated()
     * @post (result != null)
     * @post (result.length == entityKeys.length)
     */
    public com.caldazo.om.common.EntityKeyResult[] removeRelationsByKeys(
            com.caldazo.om.common.EntityKey entityKey,
            com.caldazo.om.common.EntityKey[] entityKeys)
            throws java.rmi.RemoteException,
                com.caldazo.om.exceptions.OMIllegalStateException,
                com.caldazo.om.exceptions.OMIllegalArgumentException,
                com.caldazo.om.exceptions.UnsupportedOperationException,
                CardinalityException;

    /**
     * Removes the relations of the given entity whose related entities match the given query.
     * @param entityKey The entity key whose relations are to be removed.
     * @param query An query representing the filter on the related entities to remove the relationships
     * for. If null, all related are removed, while, if not null, only those matching the filter are
     * removed.
     * @return An iterator of EntityKeyResult instances describing the outcome of the operation.
     * @throws java.rmi.RemoteException
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     * @throws com.caldazo.om.exceptions.OMIllegalArgumentException
     * @throws com.caldazo.om.exceptions.UnsupportedOperationException
     * @throws com.caldazo.om.exceptions.CardinalityException
     * @pre entityKey != null
     * @post result != null
     */
    public com.caldazo.om.common.EntityKeyResultIterator removeRelationsByQuery(
            com.caldazo.om.common.EntityKey entityKey,
            com.caldazo.om.common.QueryValue query)
            throws java.rmi.RemoteException,
                com.caldazo.om.exceptions.OMIllegalStateException,
                com.caldazo.om.exceptions.OMIllegalArgumentException,
                com.caldazo.om.exceptions.UnsupportedOperationException,
                CardinalityException;

}
