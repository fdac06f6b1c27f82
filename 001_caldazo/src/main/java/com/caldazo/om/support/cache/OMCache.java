/*
 * Keeps an in-memory index of cacheable entities. It is filled once at construction by running a
 * named query through the management session in batches, then kept in step by Create, Delete and
 * Update events. Each entry is stored by entity key and also in one list per discriminator it
 * reports, so lookupObject can return every entry sharing a discriminator. Subclasses turn entity
 * values into OMCacheable instances through the abstract overloads, which hand off to the
 * protected concrete versions that maintain both maps under this object's monitor.
 */
package com.caldazo.om.support.cache;

import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.events.Event;
import com.caldazo.om.events.EventListener;
import com.caldazo.om.exceptions.DuplicateKeyException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.EventSession;
import com.caldazo.om.sessions.ManagementSession;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OMCache  implements EventListener {
    /**
     * Number of entity values requested per getNext call while loading; a batch shorter than this
     * ends the load loop.
     */
    private static final int RELOAD_BATCH_SIZE = 100;

   // entity key (Object) -> OMCacheable object
    private Map entityKeys = new HashMap();

    // discriminator (Object) -> list of OMCacheable objects
    private Map discriminators = new HashMap();

    private ManagementSession manager = null;
    private EventSession eventSession = null;
    /**
     * Name handed to makeQueryValue to build the query whose results seed the cache.
     */
    private String queryName = null;
    protected CTLogger category = null;

    /**
     * The logger is fetched first because load() logs through it, and the session and query name
     * must be set before load() reads them. getTraceAccess runs before any subclass constructor
     * body, so it must not rely on subclass fields set there.
     */
    public OMCache(ManagementSession m, EventSession e, String query) throws OMIllegalStateException, OMIllegalArgumentException {
        category = getTraceAccess();

        manager = m;
        eventSession = e;
        queryName = query;

        load();

        // keep the loaded entities current by the events that event() applies
        eventSession.subscribe(eventSession.makeEventFilter("Create"), this);
        eventSession.subscribe(eventSession.makeEventFilter("Delete"), this);
        eventSession.subscribe(eventSession.makeEventFilter("Update"), this);
    }

    private void load() {
        if (category.isDebug3On()) {
            category.debug3("OMCache.load()");
        }
        EntityValueIterator it = null;
        try {
            // query stored cached objects
            QueryValue query = manager.makeQueryValue(queryName);
            it = manager.queryEntityValues(query, null);
            int globalcount = 0;
            EntityValue[] values = null;
            // Example: 250 stored entities come back as batches of 100, 100 and 50, and the short
            // batch stops the loop with globalcount 250. With exactly 200, a third call is made
            // and ends the loop once it returns fewer than 100.
            while (true) {
                values = it.getNext(RELOAD_BATCH_SIZE);
                globalcount += values.length;
                for (int i = 0; i < values.length; i++) {
                    if (category.isDebug4On()) {
                        category.debug4("OM Cache reloaded object: " + values[i].getEntityKey());
                    }
                    addObject(values[i]);
                }
                if (values.length != RELOAD_BATCH_SIZE) {
                    break;
                }
            }
            if (category.isDebug1On()) {
                category.debug1("OM cache manager reloaded " + globalcount + " entity values");
            }
        } catch (Exception e) {
            category.error(e);
        } finally {
            // Released whether the loop finishes normally or fails.
            if (it != null) {
                try {
                    it.release();
                } catch (Exception re) {
                    category.error(re);
                }
            }
        }
    }

    /**
     * Called whenever a new entity value is loaded or created; implementors
     * must convert the entity value to an OMCacheable and add it to the cache.
     */
    protected abstract void addObject(EntityValue ev) throws OMIllegalArgumentException, DuplicateKeyException, OMIllegalStateException;

    /**
     * The duplicate check runs before any insert, so a rejected object leaves both maps unchanged.
     * A discriminator reported twice puts the object twice in that list.
     */
    protected void addObject(OMCacheable object) throws OMIllegalArgumentException, DuplicateKeyException {
        if (category.isDebug3On()) {
            category.debug3("addObject(" + object + ")");
        }
        if (null == object) {
            throw new OMIllegalArgumentException("Cannot add a null object");
        }
        Object key = object.getEntityKey();
        Object[] discs = object.getDiscriminators();
        synchronized (this) {
            if (entityKeys.containsKey(key)) {
                throw new DuplicateKeyException("Object " + key + " could not be added.");
            }
            // add entity key to the entityKey map
            entityKeys.put(key, object);
            // for each discriminator, create the map entry if necessary, then add the cacheable to it's list
            for (int i = 0; i < discs.length; i++) {
                key = discs[i];
                List list = (List) discriminators.get(key);
                if (list == null) {
                    list = new ArrayList();
                    discriminators.put(key, list);
                }
                list.add(object);
            }
        }
    }

    /**
     * Not synchronized itself; in this class it is called only inside removeObject's locked block.
     * It relies on getDiscriminators returning the same values as when the object was added,
     * otherwise stale list entries remain. Emptied lists are dropped so the map does not keep keys
     * with no entries.
     */
    private void removeDiscriminators(OMCacheable object) {
        if (category.isDebug3On()) {
            category.debug3("removeDiscriminators(" + object.getEntityKey() + ")");
        }
        Object[] discs = object.getDiscriminators();
        for (int i = 0; i < discs.length; i++) {
            Object key = discs[i];
            if (category.isDebug4On()) {
                category.debug4("Removing discriminator: " + key);
            }
            List list = (List) discriminators.get(key);
            if (list != null) {
                list.remove(object);
                if (list.size() == 0) {
                    discriminators.remove(key);
                }
            }
        }
    }

    /**
     * Returns the removed cacheable so callers such as updateObject can act on it; an unknown key
     * throws ObjectNotFoundException and changes nothing.
     */
    protected OMCacheable removeObject(EntityKey entityKey) throws OMIllegalArgumentException, ObjectNotFoundException {
        if (category.isDebug3On()) {
            category.debug3("removeObject(" + entityKey + ")");
        }
        if (null == entityKey) {
            throw new OMIllegalArgumentException("Cannot remove a null object.");
        }
        OMCacheable obj = null;
        synchronized (this) {
            obj = (OMCacheable) entityKeys.get(entityKey);
            if (obj == null) {
                throw new ObjectNotFoundException("Object " + entityKey + " could not be deleted.");
            }
            // remove object from all discriminators
            removeDiscriminators(obj);
            // remove object from entityKeys
            entityKeys.remove(entityKey);
        }
        return obj;
    }

    /**
     * Called for Update events; implementors convert the value to an OMCacheable and pass it to
     * the concrete overload.
     */
    protected abstract void updateObject(EntityValue ev) throws OMIllegalArgumentException,ObjectNotFoundException, OMIllegalStateException;

    /**
     * Removal and re-adding happen while holding this object's monitor; Java monitors are
     * reentrant, so the nested synchronized blocks in removeObject and addObject do not block. No
     * other thread can insert the same key between the two steps. If the key was not cached,
     * nothing is added and ObjectNotFoundException is rethrown.
     */
    protected synchronized void updateObject(OMCacheable current) throws OMIllegalArgumentException, ObjectNotFoundException {
        if (category.isDebug3On()) {
            category.debug3("updateObject(" + current + ")");
        }
        if (current == null) {
            throw new OMIllegalArgumentException("Cannot update a null object.");
        }
        try {
            removeObject(current.getEntityKey());
            addObject(current);
        } catch (OMIllegalArgumentException iae) {
            // Raised when removeObject sees a null key, since current itself was checked above.
            throw new OMIllegalArgumentException("Object "+current+" could not be updated - key is null.");
        } catch (DuplicateKeyException dke) {
            // ignored
        } catch (ObjectNotFoundException onfe) {
            throw new ObjectNotFoundException("Object " + current.getEntityKey() + " could not be updated.");
        }
    }

    /**
     * Only the map read is locked; the not-found check and logging use the local reference
     * afterwards.
     */
    protected OMCacheable getObject(EntityKey entityKey) throws OMIllegalArgumentException, ObjectNotFoundException {
        if (category.isDebug3On()) {
            category.debug3("getObject(" + entityKey + ")");
        }
        if (null == entityKey) {
            throw new OMIllegalArgumentException("Cannot find object - key is null.");
        }
        OMCacheable obj = null;
        synchronized (this) {
            obj = (OMCacheable) entityKeys.get(entityKey);
        }
        if (obj == null) {
            throw new ObjectNotFoundException("Object " + entityKey + " could not be found.");
        }
        if (category.isDebug4On()) {
            category.debug4("Found object: " + obj);
        }
        return obj;
    }

    /**
     * Return the list of OMCacheable objects which match the given discriminator.
     */
    public List lookupObject(Object discriminator) throws OMIllegalArgumentException {
        if (category.isDebug3On()) {
            category.debug3("lookupObject(" + discriminator + ")");
        }
        if (discriminator == null) {
            throw new OMIllegalArgumentException("Cannot us a null discriminator");
        }

        List list = null;
        synchronized (this) {
            // When a list exists, a copy of the cache's list is taken under the lock, so events
            // arriving later do not change it under the caller. The empty list created below is not
            // linked to the cache.
            List found = (List) discriminators.get(discriminator);
            if (found != null) {
                list = new ArrayList(found);
            }
        }
        // An unknown discriminator yields an empty list, never null.
        if (list == null) {
            list = new ArrayList();
        }
        if (category.isDebug4On()) {
            category.debug4("Found the following matching objects: ");
            for (int i = 0; i < list.size(); i++) {
                category.debug4(((OMCacheable) (list.get(i))).getEntityKey());
            }
        }
        return list;
    }

    @Override
    public void event(Event e) throws RemoteException {
        if (category.isDebug3On()) {
            category.debug3("OMCache.event() - " + e);
        }
        if (null == e) {
            return ;
        }
        try {
            // retrieve minimal informations from received event
            String source = e.getServerDN();
            String et = e.getEventType();
            String entity = e.getEntityValue().getEntityType();
            if (category.isDebug4On()) {
                category.debug4("Received an " + et + " event for " + entity + " from " + source);
            }

            if ("Create".equals(e.getEventType())) {
                addObject(e.getEntityValue());
            } else if ("Delete".equals(e.getEventType())) {
                removeObject(e.getEntityValue().getEntityKey());
            } else if ("Update".equals(e.getEventType())) {
                updateObject(e.getEntityValue());
            } else {
                if (category.isDebug4On()) {
                    category.debug4("Event unhandled.");
                }
            }
        } catch (Exception ex) {
            category.error(ex);
        }
    }

    /**
     * Supplies the logger stored in category; see the constructor for when it is called.
     */
    protected abstract CTLogger getTraceAccess();
}
