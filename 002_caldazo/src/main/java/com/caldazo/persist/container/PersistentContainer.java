/*
 * Keeps persistents in a map from key to persistent, with each method on it synchronized on the
 * container. Contents from a peer are matched by the business key generator when the descriptor
 * has one, else by the content's primary key; unmatched contents are restored through the factory
 * and kept. New persistents made by instantiate are not kept until add is called, which refuses a
 * second persistent with the same key.
 */
package com.caldazo.persist.container;

import com.caldazo.persist.DuplicateInstanceException;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.lock.Lock;
import com.caldazo.persist.lock.LockNotGrantedException;
import com.caldazo.persist.spi.BusinessKeyGenerator;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.spi.PersistentDescriptor;
import com.caldazo.persist.spi.PersistentFactory;
import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.Contents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A container that keeps its persistents by key: committed new ones and the ones found. A content
 * read again finds the persistent already kept for its key.
 */
public class PersistentContainer implements Container {

    /**
     * Written by add and keep under the PKUID of the persistent.
     */
    protected final Map persistents = new HashMap();

    protected String name = null;

    protected PersistentFactory factory = null;

    protected BusinessKeyGenerator keyGenerator = null;

    /**
     * Name, factory and key generator all come from the descriptor; a missing key generator is
     * allowed and means lookup by primary key.
     */
    public void initialise(PersistentDescriptor descriptor) throws PersistenceException {
        if (descriptor == null || descriptor.getPersistentFactory() == null) {
            throw new PersistenceException("The persistent descriptor or its factory is null.");
        }
        setName(descriptor.getContainerName());
        factory = descriptor.getPersistentFactory();
        keyGenerator = descriptor.getBusinessKeyGenerator();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) throws PersistenceException {
        if (name == null || name.length() == 0) {
            throw new PersistenceException("The container name is null or empty.");
        }
        this.name = name;
    }

    public synchronized void add(Persistent persistent) throws PersistenceException, DuplicateInstanceException {
        // Example: adding a second persistent whose key is also 7 throws and leaves the first in
        // place.
        if (persistents.containsKey(persistent.getPKUID())) {
            throw new DuplicateInstanceException("The container " + name + " already holds " + persistent.getPKUID());
        }
        persistents.put(persistent.getPKUID(), persistent);
    }

    public synchronized void remove(Persistent persistent) throws PersistenceException {
        persistents.remove(persistent.getPKUID());
    }

    /**
     * Looks up by the raw key object, so it only matches entries whose key equals this string.
     */
    public synchronized Persistent remove(String uid) throws PersistenceException {
        return (Persistent) persistents.remove(uid);
    }

    public synchronized Persistent findByPK(Content pkProperties) throws PersistenceException {
        // The business key must match the key the persistent was stored under, its PKUID;
        // PKUIDBusinessKeyGenerator gives exactly that.
        return (Persistent) persistents.get(keyGenerator == null ? pkProperties.getPKUID() : keyGenerator.generateKey(pkProperties));
    }

    public synchronized Persistent findByPK(Object pkProperties) throws PersistenceException {
        return (Persistent) persistents.get(pkProperties);
    }

    /**
     * Results are in the order of the contents; a content already held returns the kept persistent
     * unchanged, not reloaded.
     */
    public synchronized List find(String name, Contents contents) throws PersistenceException {
        List found = new ArrayList();
        for (int i = 0; i < contents.size(); i++) {
            Persistent persistent = findByPK(contents.get(i));
            found.add(persistent == null ? keep(name, contents.get(i)) : persistent);
        }
        return found;
    }

    public synchronized void reload(String name, Contents contents) throws PersistenceException {
        for (int i = 0; i < contents.size(); i++) {
            Persistent persistent = findByPK(contents.get(i));
            if (persistent == null) {
                keep(name, contents.get(i));
            } else {
                // A kept persistent takes the new data as its unmodified state, losing any pending
                // change in its old state.
                persistent.restore(contents.get(i));
            }
        }
    }

    /**
     * Restores a persistent from a content read by a peer and keeps it.
     */
    protected Persistent keep(String name, Content content) throws PersistenceException {
        // Unlike add, this does not check for a duplicate; the put replaces any entry under the
        // same key.
        Persistent persistent = restore(name, content);
        persistents.put(persistent.getPKUID(), persistent);
        return persistent;
    }

    public Persistent restore(String name, Content content) throws PersistenceException {
        Persistent persistent = factory.restore(name, content);
        // Every persistent made here records this container, so it can find its way back.
        persistent.setContainer(this);
        return persistent;
    }

    public Persistent instantiate(String name, Lock lock, Content content) throws PersistenceException, LockNotGrantedException {
        Persistent persistent = factory.instantiate(name, lock, content);
        persistent.setContainer(this);
        return persistent;
    }
}
