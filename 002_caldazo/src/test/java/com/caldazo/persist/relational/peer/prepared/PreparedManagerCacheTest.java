/*
 * Checks the procedure cache in PreparedPeer's registry. A find procedure is keyed by its filter
 * text, so the red and blue filters, both written COLOUR = ?, share one cached procedure while
 * each still returns its own row. Update procedures are keyed by the changed field names, so
 * COLOUR and NAME updates get different ones. The test reads peer.registry directly.
 */
package com.caldazo.persist.relational.peer.prepared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.caldazo.jdbc.procedure.PrecompiledProcedure;
import com.caldazo.persist.PersistFixture;
import com.caldazo.persist.filter.FilterBuilder;
import com.caldazo.persist.relational.filter.FilterSQLBuilder;
import com.caldazo.persist.relational.procedure.ProcedureFind;
import com.caldazo.persist.relational.procedure.ProcedureUpdate;
import com.caldazo.persist.relational.procedure.Procedures;
import com.caldazo.persist.util.PersistentContent;

import org.junit.Rule;
import org.junit.Test;

/**
 * PreparedManager keeps one procedure per persistent and procedure type name; the statement built
 * for the first filter serves later filters of the same text, with their own values.
 */
public class PreparedManagerCacheTest {

    @Rule
    public final PersistFixture db = new PersistFixture();

    @Test
    public void proceduresAreKeptByTypeName() throws Exception {
        PreparedPeer peer = new PreparedPeer(db.connection, db.mapping);
        peer.insert("JOBITEM", PersistFixture.item("1", "bolt", "red", 1));
        peer.insert("JOBITEM", PersistFixture.item("2", "nut", "blue", 2));
        FilterBuilder builder = new FilterSQLBuilder(db.mapping.lookupRelation("JOBITEM"));

        assertEquals("bolt", peer.find("JOBITEM", builder.filter().field("COLOUR").equal("red").end()).get(0).get("NAME"));
        Procedures procedures = peer.registry.lookup("JOBITEM");
        // A new ProcedureFind with the same filter text serves as the lookup key.
        PrecompiledProcedure find = procedures.lookup(new ProcedureFind("COLOUR = ?"));
        assertNotNull(find);
        assertEquals("nut", peer.find("JOBITEM", builder.filter().field("COLOUR").equal("blue").end()).get(0).get("NAME"));
        // The second find reused the cached procedure instead of adding another for the same text.
        assertSame(find, procedures.lookup(new ProcedureFind("COLOUR = ?")));

        PersistentContent colour = new PersistentContent();
        colour.setPKUID("1");
        colour.put("COLOUR", "green");
        PersistentContent name = new PersistentContent();
        name.setPKUID("1");
        name.put("NAME", "screw");
        peer.update(PersistFixture.persistent("JOBITEM", colour), colour);
        peer.update(PersistFixture.persistent("JOBITEM", name), name);
        // Each update built its own procedure, named by its single changed field.
        assertNotSame(procedures.lookup(new ProcedureUpdate("COLOUR")), procedures.lookup(new ProcedureUpdate("NAME")));
        // Both updates hit row 1, and both changes are there, so neither update overwrote the
        // other's field.
        assertEquals("screw", peer.findByPK("JOBITEM", name).get("NAME"));
        assertEquals("green", peer.findByPK("JOBITEM", name).get("COLOUR"));
    }
}
