/*
 * Client-side proxy for one entity type that forwards management calls to a
 * ManagementSessionRemote servant and turns each RemoteException into a framework exception. The
 * constructor fixes the session type as "Management" and stores the servant. It then builds a
 * local value factory and a query factory, so the entity descriptor, new entity values and query
 * values come from local objects with no remote call. Reads, queries, creation, removal and
 * updates check their argument for null and then make one call to the servant. The server DN is
 * fetched from the servant on first request and then cached.
 */
package com.caldazo.om.support.sessions;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.exceptions.CreateException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.exceptions.UpdateException;
import com.caldazo.om.reflection.EntityDescriptor;
import com.caldazo.om.sessions.ManagementSessionProxy;
import com.caldazo.om.sessions.ManagementSessionRemote;
import com.caldazo.om.support.common.CombinedValueFactory;
import com.caldazo.om.support.query.QueryValueFactory;

import java.rmi.RemoteException;

/**
 * An abstract management session proxy on the client side.
 * <p/>
 * A management session proxy is responsible for providing access to entities
 * identified by an entity type, which must be a concrete entity type.
 *
 */
public abstract class AbstractManagementProxy extends GenericSession implements
        ManagementSessionProxy {

    /**
     * Remote endpoint that receives every forwarded operation; the constructor rejects null for
     * it.
     */
    protected ManagementSessionRemote servant = null;
    protected String serverDN = null;
    /**
     * Supplied by the subclass through getCombinedValueFactory, and also read by the default
     * getQueryValueFactory to obtain the entity descriptor.
     */
    protected CombinedValueFactory valueFactory = null;
    protected QueryValueFactory queryFactory = null;

    /**
     * Constructor that allows creating a new management session proxy
     * using attributes of entity type and its servant.
     *
     * @param entityTypeIn
     *            a concrete entity type.
     * @param servantIn
     *            a reference to ManagementSessionRemote.
     * @throws java.lang.IllegalArgumentException
     *             if one of the parameters is null.
     */
    public AbstractManagementProxy(String entityTypeIn, ManagementSessionRemote servantIn) {
        // The superclass rejects a null or empty entity type before the servant is checked, so the
        // servant error is only reached with a valid type.
        super("Management", entityTypeIn);

        if (servantIn == null) {
            throw new IllegalArgumentException(getTraceAccess()
                    .error(138, new Object[] {entityTypeIn}));
        }
        servant = servantIn;
        // Must run before getQueryValueFactory, because the default query factory reads the entity
        // descriptor from valueFactory, which would still be null if the two lines were swapped.
        // Both factory methods run inside this constructor, so fields that a subclass sets in its
        // own initializers or constructor are not yet assigned when they run.
        valueFactory = getCombinedValueFactory();
        queryFactory = getQueryValueFactory();
    }

    /* ----------- Session indentification operations ----------- */

    public String getServerDN() throws OMIllegalStateException {

        // The first successful call stores the servant's answer and later calls return it without
        // a remote call; a failure leaves the field null, so the next call tries again.
        if (serverDN == null) {
            try {
                serverDN = servant.getServerDN();
            } catch (RemoteException re) {
                // Only the message of the remote failure is carried over, not the exception
                // itself.
                throw new OMIllegalStateException(re.getMessage());
            }
        }
        return serverDN;
    }

    /* ----------- Management Session operations ----------- */

    public EntityDescriptor getEntityDescriptor()
            throws OMIllegalStateException {

        // Answered locally from the value factory; no call reaches the servant.
        return valueFactory.getEntityDescriptor();
    }

    public EntityValue makeEntityValue() throws OMIllegalStateException {

        return valueFactory.makeEntityValue();
    }

    public String[] getQueryTypes() throws OMIllegalStateException {

        try {
            // Unlike the server DN this is not cached, so every call is a remote round trip.
            return servant.getQueryTypes();
        } catch (RemoteException re) {
            throw new OMIllegalStateException(re.getMessage());
        }
    }

    public QueryValue makeQueryValue(String queryType)
            throws OMIllegalArgumentException,
            OMIllegalStateException {

        // Locks the shared query factory rather than this proxy, so building query values does not
        // wait on the synchronized remote methods.
        synchronized (queryFactory) {
            return queryFactory.makeQueryValue(queryType);
        }
    }

    /**
     * Synchronized on the proxy, so it runs one at a time together with getEntityValueByKey and
     * createEntityByValue, but not with the unsynchronized remote methods.
     */
    public synchronized EntityValueIterator queryEntityValues(
            QueryValue queryValue, String[] entityAttributeGroups)
            throws OMIllegalStateException, OMIllegalArgumentException {

        // The null check comes before the remote call, so a null query costs no round trip and
        // fails with an argument error rather than a state error.
        if (queryValue == null) {
            throw new OMIllegalArgumentException(getTraceAccess().error(141));
        }
        try {
            return servant.queryEntityValues(queryValue, entityAttributeGroups);
        } catch (RemoteException re) {
            throw new OMIllegalStateException(re.getMessage());
        }
    }

    public com.caldazo.om.common.EntityKeyIterator queryEntityKeys(
            QueryValue queryValue) throws OMIllegalStateException,
            OMIllegalArgumentException,
            com.caldazo.om.exceptions.UnsupportedOperationException {

        if (queryValue == null) {
            throw new OMIllegalArgumentException(getTraceAccess().error(141));
        }
        try {
            return servant.queryEntityKeys(queryValue);
        } catch (RemoteException re) {
            throw new OMIllegalStateException(re.getMessage());
        }
    }

    public synchronized EntityValue getEntityValueByKey(EntityKey entityKey,
            String[] entityAttributeGroups) throws OMIllegalStateException,
            OMIllegalArgumentException, ObjectNotFoundException {

        if (entityKey == null) {
            throw new OMIllegalArgumentException(getTraceAccess().error(140));
        }
        try {
            return servant.getEntityValueByKey(entityKey, entityAttributeGroups);
        } catch (RemoteException re) {
            throw new OMIllegalStateException(re.getMessage());
        }
    }

    public synchronized EntityKey createEntityByValue(
            EntityValue entityValue) throws OMIllegalStateException,
            OMIllegalArgumentException, CreateException,
            com.caldazo.om.exceptions.UnsupportedOperationException {

        if (entityValue == null) {
            throw new OMIllegalArgumentException(getTraceAccess().error(139));
        }
        try {
            return servant.createEntityByValue(entityValue);
        } catch (RemoteException re) {
            // A transport failure during creation is reported as CreateException, not as the state
            // error used by the read and remove methods.
            throw new CreateException(re.getMessage());
        }
    }

    public void removeEntityByKey(EntityKey entityKey)
            throws OMIllegalStateException, OMIllegalArgumentException,
            ObjectNotFoundException,
            com.caldazo.om.exceptions.UnsupportedOperationException {

        if (entityKey == null) {
            throw new OMIllegalArgumentException(getTraceAccess().error(140));
        }
        try {
            servant.removeEntityByKey(entityKey);
        } catch (RemoteException re) {
            throw new OMIllegalStateException(re.getMessage());
        }
    }

    public void setEntityByValue(EntityValue entityValue)
            throws OMIllegalStateException, OMIllegalArgumentException,
            UpdateException, ObjectNotFoundException,
            com.caldazo.om.exceptions.UnsupportedOperationException {

        if (entityValue == null) {
            throw new OMIllegalArgumentException(getTraceAccess().error(139));
        }
        try {
            servant.setEntityByValue(entityValue);
        } catch (RemoteException re) {
            // Likewise, a remote failure during an update surfaces as UpdateException.
            throw new UpdateException(re.getMessage());
        }
    }

    /**
     * Abstract method to be filled in by subclasses to get an instance
     * of CombinedValueFactory to be used into the implementation.
     *
     * @return a new instance of CombinedValueFactory.
     */
    protected abstract CombinedValueFactory getCombinedValueFactory();

    /**
     * Method to get an instance of QueryValueFactory to be used into
     * the implementation.
     * <p/>This method returns an instance of GenericQueryFactory but
     * one may overide that in implementation.
     *
     * @return a new instance of QueryValueFactory.
     */
    protected QueryValueFactory getQueryValueFactory() {

        // Reads valueFactory, so it depends on that field being assigned first; an override that
        // does not use valueFactory does not share this dependency.
        return new com.caldazo.om.support.query.GenericQueryFactory(valueFactory
                .getEntityDescriptor());
    }

    public boolean ping() {

        // Both a null servant and a remote failure give false rather than an exception, so callers
        // can use this as a simple liveness check.
        if (servant == null) {
            return false;
        } else {
            try {
                servant.ping();
                return true;
            } catch (java.rmi.RemoteException remx) {
                return false;
            }
        }
    }

}
