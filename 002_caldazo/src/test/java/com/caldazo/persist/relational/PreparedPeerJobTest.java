/*
 * Runs a full insert, find, update, reload and delete cycle through PreparedPeer on JOBITEM,
 * comparing the table after each commit. Filters come from a FilterSQLBuilder over the relation in
 * the fixture's mapping, so field names are checked against that relation, and the one builder
 * serves several filters. Primary-key lookups take a PersistentContent that carries only the
 * PKUID.
 */
package com.caldazo.persist.relational;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.caldazo.persist.PersistFixture;
import com.caldazo.persist.filter.FilterException;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.relational.filter.FilterSQLBuilder;
import com.caldazo.persist.relational.peer.prepared.PreparedPeer;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.Contents;
import com.caldazo.persist.util.PersistentContent;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

/**
 * PreparedPeer on the relation JOBITEM of the session file.
 */
public class PreparedPeerJobTest {

    @Rule
    public final PersistFixture db = new PersistFixture();

    @Test
    public void insertFindUpdateDelete() throws Exception {
        PreparedPeer peer = new PreparedPeer(db.connection, db.mapping);
        peer.insert("JOBITEM", PersistFixture.item("1", "bolt", "red", 10));
        peer.insert("JOBITEM", PersistFixture.item("2", "nut", "red", 20));
        peer.commit();
        assertEquals(Arrays.asList("1|bolt|red|10", "2|nut|red|20"), db.rows("JOBITEM"));

        FilterSQLBuilder builder = new FilterSQLBuilder(db.mapping.lookupRelation("JOBITEM"));
        // Both clauses must hold: of the two red rows only row 2 has quantity 20, so exactly one
        // row comes back.
        FilterExpression red = builder.filter().field("COLOUR").equal("red").and().field("QUANTITY").equal(Long.valueOf(20)).end();
        Contents found = peer.find("JOBITEM", red);
        System.out.println("find " + red.format() + " -> " + found);
        assertEquals(1, found.size());
        assertEquals("nut", found.get(0).get("NAME"));

        PersistentContent key = new PersistentContent();
        key.setPKUID("1");
        // key holds only PKUID 1, yet findByPK returns the whole row with NAME.
        Content one = peer.findByPK("JOBITEM", key);
        System.out.println("findByPK 1 -> " + one);
        assertEquals("bolt", one.get("NAME"));

        PersistentContent change = new PersistentContent();
        change.setPKUID("1");
        change.put("COLOUR", "blue");
        // The cast relies on findByPK returning a PersistentContent; bolt wraps the loaded row for
        // the update and delete below.
        Persistent bolt = PersistFixture.persistent("JOBITEM", (PersistentContent) one);
        // Only COLOUR is in the change, so NAME and QUANTITY keep their values, as the row check
        // shows.
        peer.update(bolt, change);
        peer.commit();
        assertEquals(Arrays.asList("1|bolt|blue|10", "2|nut|red|20"), db.rows("JOBITEM"));
        // reload with a COLOUR = blue filter finds the updated row by its new value.
        Contents reloaded = peer.reload("JOBITEM", builder.filter().field("COLOUR").equal("blue").end());
        System.out.println("reload COLOUR = blue -> " + reloaded);
        assertEquals("1", reloaded.get(0).getPKUID());

        peer.delete(bolt, one);
        peer.commit();
        assertEquals(Arrays.asList("2|nut|red|20"), db.rows("JOBITEM"));
        // For a key with no row, findByPK returns null.
        assertNull(peer.findByPK("JOBITEM", key));

        try {
            // WEIGHT is not a field of JOBITEM in the mapping, so the builder throws
            // FilterException.
            builder.filter().field("WEIGHT").equal("1").end();
            fail("a filter on an unknown field");
        } catch (FilterException e) {
            System.out.println("unknown field -> " + e);
        }
    }
}
