/*
 * Server-side management session base for one entity type. Each management operation has a default
 * that returns null or does nothing, and subclasses override the ones they support.
 * fireEventNotification wraps an entity value in an event stamped with the current time, the event
 * type and this server's DN. It passes the event to the event sink found for the value's entity
 * type through a new EventManagerFactoryImpl. Failures while building or firing the event are
 * logged through the trace category and never reach the caller.
 */
package com.caldazo.om.support.sessions;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.events.EventManager;
import com.caldazo.om.events.EventManagerFactory;
import com.caldazo.om.events.EventSink;
import com.caldazo.om.exceptions.CreateException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.exceptions.UpdateException;
import com.caldazo.om.reflection.EntityDescriptor;
import com.caldazo.om.support.events.EventImpl;
import com.caldazo.om.support.events.EventManagerFactoryImpl;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * Generic (empty) implementation of a management session server.
 *
 */
public abstract class GenericManagementServer extends GenericSessionServer {
    /**
     * Constructor.
     *
     * @param entityTypeIn
     *            the entity type associated with this session.
     * @throws java.rmi.RemoteException
     *             if there is a Remoting exception.
     */
    public GenericManagementServer(String entityTypeIn) throws RemoteException {
        // The session type is fixed to "Management"; the superclass rejects a null or empty entity
        // type and exports the object.
        super("Management", entityTypeIn);
    }

    public EntityDescriptor getEntityDescriptor() throws OMIllegalStateException,
            RemoteException {

        // Default for subclasses that do not override it; callers get null rather than an error.
        return null;
    }

    public EntityValue makeEntityValue() throws OMIllegalStateException,
            RemoteException {

        return null;
    }

    public String[] getQueryTypes() throws OMIllegalStateException,
            RemoteException {

        return null;
    }

    public QueryValue makeQueryValue(String queryType)
            throws OMIllegalArgumentException, OMIllegalStateException,
            RemoteException {

        return null;
    }

    public EntityValueIterator queryEntityValues(QueryValue queryValue,
            String[] entityAttributeGroups) throws RemoteException, OMIllegalStateException,
            OMIllegalArgumentException {

        return null;
    }

    public com.caldazo.om.common.EntityKeyIterator queryEntityKeys(
            QueryValue queryValue) throws RemoteException,
            OMIllegalStateException, OMIllegalArgumentException,
            com.caldazo.om.exceptions.UnsupportedOperationException {

        return null;
    }

    public EntityValue getEntityValueByKey(EntityKey entityKey,
            String[] entityAttributeGroups) throws RemoteException,
            OMIllegalStateException, ObjectNotFoundException,
            OMIllegalArgumentException {

        return null;
    }

    public EntityKey createEntityByValue(EntityValue entityValue)
            throws RemoteException, OMIllegalStateException,
            OMIllegalArgumentException, CreateException,
            com.caldazo.om.exceptions.UnsupportedOperationException {

        // Like the other defaults, this reports no error and no entity is created.
        return null;
    }

    public void removeEntityByKey(EntityKey entityKey) throws RemoteException,
            OMIllegalStateException, OMIllegalArgumentException,
            ObjectNotFoundException,
            com.caldazo.om.exceptions.UnsupportedOperationException {
    }

    public void setEntityByValue(EntityValue entityValue)
            throws RemoteException, OMIllegalStateException,
            OMIllegalArgumentException, UpdateException,
            ObjectNotFoundException,
            com.caldazo.om.exceptions.UnsupportedOperationException {

    }

    /**
     * Utility method to fire notifications to clients registered to listen the
     * (entityValue) event.
     * <p/>
     * It allows sending an event which includes a copy of the associated entity
     * value.
     *
     * @param entityValue
     *            an entity value.
     * @param eventType
     *            the event type like Create, Update, Delete.
     */
    protected void fireEventNotification(EntityValue entityValue,
            String eventType) {
        String entityType = null;
        try {
            // A failure here, including the exception raised for a null entityValue, is logged and
            // the notification is dropped.
            entityType = entityValue.getEntityType();
        } catch (Exception e) {
            category.error(e);
            return;
        }
        try {
            EventImpl event = new EventImpl();

            // The event carries the time it was built, not the time the entity changed.
            event.setEventTime(new Date());
            event.setEventType(eventType);

            // getServerDN caches its result after the first call, so repeated notifications do not
            // look the name up again.
            event.setServerDN(getServerDN());
            event.setEntityValue(entityValue);

            // The sink is chosen by the entity type the value reports, which is not compared with
            // this session's entityType.
            getEventSink(entityType).fireEvent(eventType, event);

            // The message is only built when this debug level is on, so the string concatenation
            // is skipped otherwise.
            if (category.isDebug4On()) {
                category.debug4("Firing '" + eventType
                        + "' notification for entity value '" + entityValue
                        + "', time = " + event.getEventTime());
            }
        } catch (ObjectNotFoundException e) {
            // Raised when no sink exists for the entity type; handled like every other failure
            // below: logged, and the event is discarded.
            category.error(e);
            return;
        } catch (Exception e) {
            category.error(e);
            return;
        }
    }

    /**
     * Utility method to get event sink.
     * 
     * @param entityTypeIn
     *            the entity type.
     * 
     * @return an instance of EventSink implementation.
     * 
     * @throws OMIllegalStateException
     *             if the event manager cannot be obtained.
     * @throws ObjectNotFoundException
     *             entityType not found.
     */
    protected EventSink getEventSink(String entityTypeIn)
            throws OMIllegalStateException, ObjectNotFoundException {

        // A new factory is created on every call; nothing is kept between notifications.
        EventManagerFactory eventManagerFactory = new EventManagerFactoryImpl();

        try {
            EventManager eventManager = eventManagerFactory
                    .getEventManager(entityTypeIn);

            return eventManager.getEventSink();
        } catch (OMIllegalArgumentException e) {
            category.error(e);
            throw new OMIllegalStateException("Entity type:" + entityTypeIn
                    + ", exception:" + e.getMessage());
        }
    }

}
