/*
 * Shows that a LightPersistent taken by one lock refuses work under another. A LightContainer is
 * initialised from a descriptor whose factory yields anonymous LightPersistent subclasses. An
 * object is instantiated and modified under the first lock, and a delete under a second lock must
 * raise LockNotGrantedException; afterwards the container's find and findByPK return nothing.
 */
package com.caldazo.persist.lightweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.caldazo.persist.GenericPersistentFactory;
import com.caldazo.persist.PersistFixture;
import com.caldazo.persist.container.PersistentContainerFactory;
import com.caldazo.persist.lightweight.container.LightContainer;
import com.caldazo.persist.lock.Lock;
import com.caldazo.persist.lock.LockNotGrantedException;
import com.caldazo.persist.lock.UnsyncLockFactory;
import com.caldazo.persist.metadata.GenericPersistentDescriptor;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.PersistentContent;

import org.junit.Test;

/**
 * A LightPersistent made by a LightContainer belongs to the first lock it is
 * changed under; a second lock is refused.
 */
public class LightContainerJobTest {

    @Test
    public void secondLockIsRefused() throws Exception {
        GenericPersistentDescriptor descriptor = new GenericPersistentDescriptor();
        descriptor.setPersistentName("JOBITEM");
        descriptor.setContainerName("LIGHTJOBITEMS");
        descriptor.setContainerFactory(new PersistentContainerFactory());
        descriptor.setPersistentFactory(new GenericPersistentFactory() {
            public Persistent getNewPersistent() {
                // An empty anonymous subclass, so the factory has a concrete LightPersistent to
                // create.
                return new LightPersistent() {
                };
            }
        });
        LightContainer container = new LightContainer();
        container.initialise(descriptor);

        // Two separate locks, each from its own factory and made with a null argument.
        Lock first = new UnsyncLockFactory().makeLock(null);
        Lock second = new UnsyncLockFactory().makeLock(null);
        PersistentContent data = PersistFixture.item("1", "bolt", "red", 1);
        Persistent bolt = container.instantiate("JOBITEM", first, data);
        assertSame(container, bolt.getContainer());
        PersistentContent change = new PersistentContent();
        change.put("COLOUR", "blue");
        // The modify under first is what ties bolt to that lock.
        bolt.modify(first, change);
        try {
            bolt.delete(second);
            fail("a second lock");
        } catch (LockNotGrantedException e) {
            System.out.println("second lock -> " + e);
        }
        // Neither find with a null filter nor findByPK returns the instantiated object.
        assertEquals(0, container.find("JOBITEM", null).size());
        assertEquals(null, container.findByPK("1"));
    }
}
