/*
 * Runs the Spooler against the fixture's session file and checks rows through a separate
 * connection. A Spooler is built from SpoolerParams, handlers come from a SpoolerMap given a
 * high/low key generator, and contexts are registered before or after start. Rows reach JOBITEM
 * either when a batch passes its threshold or when the flusher's timer fires. Some tests therefore
 * poll the count for up to ten seconds instead of checking at once.
 */
package com.caldazo.persist.spooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.jdbc.type.dictionary.VarcharType;
import com.caldazo.persist.PersistFixture;
import com.caldazo.persist.component.HighLowDataMediator;
import com.caldazo.persist.uid.SingleHighLowGeneratorFactory;

import examples.spooler.SpooledItem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;

/**
 * The spooler job on the test session file (H2 in memory), and the two ways a batch reaches the
 * writer: full, or on the flusher's timer.
 */
public class SpoolerJobTest {

    @Rule
    public final PersistFixture db = new PersistFixture();

    /**
     * The tests vary threshold, flushSleep and forcedCommit; tables are created from the session
     * file, and recoveryAttempts is 1.
     */
    private static Spooler spooler(int threshold, long flushSleep, boolean forcedCommit) {
        SpoolerParams params = new SpoolerParams();
        params.sessionFile = PersistFixture.SESSION;
        params.createTables = true;
        params.batchThreshold = threshold;
        params.flushSleep = flushSleep;
        params.forcedCommit = forcedCommit;
        params.recoveryAttempts = 1;
        return new Spooler("test", params);
    }

    private static SpoolerMap map(Spooler spooler) throws Exception {
        return new SpoolerMap(spooler, new SingleHighLowGeneratorFactory(new HighLowDataMediator()).getKeyGenerator());
    }

    /**
     * Even i gives a red item and odd i a null colour; quantity equals i.
     */
    private static SpooledItem item(int i) {
        SpooledItem item = new SpooledItem();
        item.setName("item" + i);
        item.setColour(i % 2 == 0 ? "red" : null);
        item.setQuantity(Long.valueOf(i));
        return item;
    }

    /**
     * Counts on a fresh connection from the session's data source, not the spooler's own.
     */
    private int count() throws Exception {
        try (Connection other = db.session.getConnectionDataSource().getConnection();
             ResultSet results = other.createStatement().executeQuery("SELECT COUNT(*) FROM JOBITEM")) {
            results.next();
            return results.getInt(1);
        }
    }

    /**
     * Polls every 20 ms until the count matches or 10 seconds pass, then asserts, so a timeout
     * fails with the last count seen.
     */
    private void awaitCount(int expected) throws Exception {
        long until = System.currentTimeMillis() + 10000;
        while (count() != expected && System.currentTimeMillis() < until)
            Thread.sleep(20);
        assertEquals(expected, count());
    }

    @Test
    public void spoolsBeansThroughBothRegistrationsAndReadsThemBack() throws Exception {
        Spooler spooler = spooler(50, 0, true);
        SpoolerMap map = map(spooler);
        // handlers[0] is made by register and handlers[1] by registerDirect; the loop below
        // alternates between them by i % 2.
        SpoolerHandler[] handlers = { map.register(SpooledItem.class, "JOBITEM"),
                map.registerDirect(SpooledItem.class, "JOBITEM") };
        // register returns the same handler when called again for the same class and relation.
        assertSame(handlers[0], map.register(SpooledItem.class, "JOBITEM"));
        SpoolerContext select = new SpoolerContext(spooler.getRelation("JOBITEM"), 1);
        // The context's insert statement is set to a SELECT with one VARCHAR parameter; its
        // identifier is used later by executeSelect.
        select.setInsertPreparedStatementStr("SELECT PKUID, NAME FROM JOBITEM WHERE COLOUR = ?");
        select.setInsertPreparedStatementTypes(new TypeDescriptor[] { VarcharType.getVarcharType() });
        int selectId = spooler.registerPersistenceContext(select).getIdentifier();
        spooler.start();

        Set<String> expected = new HashSet<String>();
        Set<String> red = new HashSet<String>();
        for (int i = 0; i < 300; i++) {
            SpooledItem item = item(i);
            handlers[i % 2].persist(item);
            // The PKUID is read back after persist to build the expected row string.
            expected.add(item.getPKUID() + "|item" + i + "|" + item.getColour() + "|" + i);
            if (item.getColour() != null)
                red.add(item.getPKUID() + "|item" + i);
        }
        // flush then commit forces out everything still queued, so the table check needs no
        // polling.
        spooler.flush();
        spooler.commit();
        assertEquals(expected, new HashSet<Object>(db.rows("JOBITEM")));
        assertEquals(300, expected.size());

        Set<String> read = new HashSet<String>();
        // Runs the registered SELECT with red; the PKUID and NAME of each row must match the
        // even-numbered items.
        ResultSet results = spooler.executeSelect(selectId, new Object[] { "red" });
        while (results.next())
            read.add(results.getString(1) + "|" + results.getString(2));
        assertEquals(red, read);
        spooler.close();
    }

    @Test
    public void batchIsWrittenOnlyOnceItHoldsMoreThanTheThreshold() throws Exception {
        // Threshold 10: after ten persists the count is still 0.
        Spooler spooler = spooler(10, 0, false);
        SpoolerHandler handler = map(spooler).registerDirect(SpooledItem.class, "JOBITEM");
        spooler.start();
        for (int i = 0; i < 10; i++)
            handler.persist(item(i));
        assertEquals(0, count());
        // The eleventh item takes the batch past the threshold, and all 11 rows appear.
        handler.persist(item(10));
        awaitCount(11);
    }

    @Test
    public void flusherWritesAPartialBatchOnItsTimer() throws Exception {
        // Five items never reach the threshold of 1000, so only the flusher's timer can write
        // them.
        Spooler spooler = spooler(1000, 100, false);
        SpoolerHandler handler = map(spooler).register(SpooledItem.class, "JOBITEM");
        spooler.start();
        for (int i = 0; i < 5; i++)
            handler.persist(item(i));
        awaitCount(5);
    }

    @Test
    public void aContextRegisteredAfterStartIsWrittenToo() throws Exception {
        Spooler spooler = spooler(1000, 100, false);
        SpoolerMap map = map(spooler);
        spooler.start();
        // Registered after start, and the flusher still writes its five items.
        SpoolerHandler handler = map.register(SpooledItem.class, "JOBITEM");
        for (int i = 0; i < 5; i++)
            handler.persist(item(i));
        awaitCount(5);
    }
}
