/*
 * Exercises three peers that write JOBITEM rows by different routes. PreparedBatchPeer holds
 * inserts until its threshold is reached and writes any remainder only on flushBatchPeer.
 * BatchPeer and DynamicPeer each put their changes between prePrepare and postPrepare, and nothing
 * shows in the table until commit. The fixture returns each row as its columns joined by |.
 */
package com.caldazo.persist.relational;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.caldazo.persist.PersistFixture;
import com.caldazo.persist.relational.peer.batch.BatchPeer;
import com.caldazo.persist.relational.peer.dynamic.DynamicPeer;
import com.caldazo.persist.relational.peer.prepared.PreparedBatchPeer;
import com.caldazo.persist.util.PersistentContent;

import org.junit.Rule;
import org.junit.Test;

/**
 * PreparedBatchPeer writes at its threshold and on flush; BatchPeer and DynamicPeer
 * run literal SQL.
 */
public class BatchPeersJobTest {

    @Rule
    public final PersistFixture db = new PersistFixture();

    @Test
    public void preparedBatchPeerThresholdAndFlush() throws Exception {
        // Threshold 3: the counts below stay 0 for two inserts, jump to 3 on the third, and stay
        // at 3 until the flush.
        PreparedBatchPeer peer = new PreparedBatchPeer(db.connection, 3, 1, db.mapping);
        peer.insert("JOBITEM", PersistFixture.item("1", "a", "red", 1));
        peer.insert("JOBITEM", PersistFixture.item("2", "b", "red", 2));
        assertEquals(0, db.rows("JOBITEM").size());
        peer.insert("JOBITEM", PersistFixture.item("3", "c", "red", 3));
        // The third insert reaches the threshold, and all three queued rows are written at once.
        assertEquals(3, db.rows("JOBITEM").size());
        peer.insert("JOBITEM", PersistFixture.item("4", "d", "red", 4));
        // The fourth row starts a new batch and waits for the flush.
        assertEquals(3, db.rows("JOBITEM").size());
        peer.flushBatchPeer();
        assertEquals(4, db.rows("JOBITEM").size());
    }

    @Test
    public void batchAndDynamicPeersRunLiteralSQL() throws Exception {
        BatchPeer batch = new BatchPeer(db.connection, db.mapping);
        batch.prePrepare();
        // The apostrophe in o'clock must survive literal SQL; the row check after commit shows it
        // does.
        batch.insert(PersistFixture.persistent("JOBITEM", PersistFixture.item("1", "o'clock", "red", 1)), PersistFixture.item("1", "o'clock", "red", 1));
        batch.insert(PersistFixture.persistent("JOBITEM", PersistFixture.item("2", "b", "red", 2)), PersistFixture.item("2", "b", "red", 2));
        assertEquals(0, db.rows("JOBITEM").size());
        // Rows appear only after postPrepare and commit, not at insert.
        batch.postPrepare();
        batch.commit();
        assertEquals("1|o'clock|red|1", db.rows("JOBITEM").get(0));
        System.out.println("BatchPeer find -> " + batch.find("JOBITEM"));

        DynamicPeer dynamic = new DynamicPeer(db.connection, db.mapping);
        dynamic.prePrepare();
        PersistentContent change = new PersistentContent();
        change.setPKUID("2");
        change.put("COLOUR", "green");
        // The change holds only the key and COLOUR, so row 2 keeps NAME and QUANTITY, as the final
        // row check shows.
        dynamic.update(PersistFixture.persistent("JOBITEM", change), change);
        PersistentContent first = new PersistentContent();
        first.setPKUID("1");
        dynamic.delete(PersistFixture.persistent("JOBITEM", first), first);
        // The row written is the item's data (row 3, blue), not the content the persistent was
        // built from.
        dynamic.insert(PersistFixture.persistent("JOBITEM", change), PersistFixture.item("3", "c", "blue", 3));
        dynamic.postPrepare();
        dynamic.commit();
        assertEquals(java.util.Arrays.asList("2|b|green|2", "3|c|blue|3"), db.rows("JOBITEM"));

        // a NULL number reads back as null, not as 0
        db.execute("UPDATE JOBITEM SET QUANTITY = NULL");
        assertNull(batch.find("JOBITEM").get(0).get("QUANTITY"));
    }
}
