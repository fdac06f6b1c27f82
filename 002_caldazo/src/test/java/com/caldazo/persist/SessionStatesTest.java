/*
 * Drives one persistent through its session life against the test database: create, save, delete
 * then rollback, then delete and save. After each step it checks the state object, the container's
 * primary-key lookup and the JOBITEM row count. The descriptor is registered with the Server
 * before the SyncSession is made on it, and the container is looked up by the descriptor's
 * container name.
 */
package com.caldazo.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldazo.persist.container.Container;
import com.caldazo.persist.container.PersistentContainerFactory;
import com.caldazo.persist.lock.UnsyncLockFactory;
import com.caldazo.persist.metadata.GenericPersistentDescriptor;
import com.caldazo.persist.server.Server;
import com.caldazo.persist.session.SyncSession;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.state.StateDeleted;
import com.caldazo.persist.state.StateDeleting;
import com.caldazo.persist.state.StateNew;
import com.caldazo.persist.state.StateUnmodified;
import com.caldazo.persist.util.PersistentContent;

import org.junit.Rule;
import org.junit.Test;

/**
 * A persistent created in a session is New until saved, then Unmodified and in its container; a
 * delete is Deleting until saved; rollback drops unsaved work.
 */
public class SessionStatesTest {

    @Rule
    public final PersistFixture db = new PersistFixture();

    @Test
    public void saveDeleteAndRollback() throws Exception {
        GenericPersistentDescriptor descriptor = new GenericPersistentDescriptor();
        descriptor.setPersistentName("JOBITEM");
        descriptor.setContainerName("STATEJOBITEMS");
        descriptor.setContainerFactory(new PersistentContainerFactory());
        descriptor.setPersistentFactory(PersistFixture.factory);
        descriptor.setPersisted(true);
        Server server = new Server(db.session, db.mapping, 1);
        server.register(descriptor);
        SyncSession session = new SyncSession(new UnsyncLockFactory(), server);
        Container container = session.lookup("STATEJOBITEMS");

        // The cast to BasePersistent gives access to the state field, which the assertions below
        // read directly.
        BasePersistent bolt = (BasePersistent) session.create("JOBITEM", PersistFixture.item("1", "bolt", "red", 1));
        assertTrue(bolt.state instanceof StateNew);
        session.save();
        assertTrue(bolt.state instanceof StateUnmodified);
        // After save the container holds the very object that was created, found under key 1.
        assertEquals(bolt, container.findByPK("1"));
        assertEquals(1, db.rows("JOBITEM").size());

        // Deleting under the session's own lock marks the object Deleting; the row stays until a
        // save.
        bolt.delete(session.getLock());
        assertTrue(bolt.state instanceof StateDeleting);
        Persistent nut = session.create("JOBITEM", PersistFixture.item("2", "nut", "red", 2));
        // Rollback drops both pending changes: bolt goes back to Unmodified, and the unsaved nut
        // reaches neither the container nor the table, so one row remains.
        session.rollback();
        assertTrue(bolt.state instanceof StateUnmodified);
        assertEquals(null, container.findByPK("2"));
        assertEquals(1, db.rows("JOBITEM").size());

        bolt.delete(session.getLock());
        session.save();
        // release comes after save; the Deleted state, the empty lookup and the zero row count are
        // all checked after it.
        session.release();
        assertTrue(bolt.state instanceof StateDeleted);
        assertEquals(null, container.findByPK("1"));
        assertEquals(0, db.rows("JOBITEM").size());
    }
}
