/*
 * Runs a PersistenceFactory session against the JOBITEM relation. It creates and saves two items,
 * finds them with a query for all rows and with a filter on NAME, and checks that rollback drops
 * an unsaved item. It then saves an item through a second factory entry. Counts are relative to
 * what the relation held beforehand, and the last check is that the two entries give keys from
 * different blocks.
 */
package com.caldazo.om.support.pdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.caldazo.om.support.common.EntityValueBase;
import com.caldazo.om.support.query.QueryForAll;
import com.caldazo.om.support.reflection.EntityDescriptorBase;
import com.caldazo.persist.BasePersistent;
import com.caldazo.persist.GenericPersistentFactory;
import com.caldazo.persist.PKUIDBusinessKeyGenerator;
import com.caldazo.persist.container.PersistentContainerFactory;
import com.caldazo.persist.lock.UnsyncLockFactory;
import com.caldazo.persist.metadata.GenericPersistentDescriptor;
import com.caldazo.persist.relational.filter.FilterSQLBuilder;
import com.caldazo.persist.session.Session;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.PersistentContent;
import com.caldazo.jdbc.relation.dictionary.SchemaBroker;
import com.caldazo.jdbc.relation.dictionary.SchemaNameSpace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * A per-entity SyncSession from PersistenceFactory on the JOBITEM relation.
 */
public class PersistenceFactoryJobTest {

    /** The entity the query is on. */
    public static class JobItem extends EntityValueBase {
    }

    static final String RESOURCE = "resources/persist/session/pdm.properties";

    /**
     * Describes JOBITEM for both factory entries. Rows are stored in JOBITEM, keys come from the
     * "HIGH/LOW" key generator factory, business keys come from PKUIDBusinessKeyGenerator, and
     * each new object is an anonymous BasePersistent.
     */
    static GenericPersistentDescriptor descriptor() throws Exception {
        GenericPersistentDescriptor descriptor = new GenericPersistentDescriptor();
        descriptor.setPersistentName("JOBITEM");
        descriptor.setContainerName("JOBITEMS");
        descriptor.setContainerFactory(new PersistentContainerFactory());
        descriptor.setPersistLocation("JOBITEM");
        descriptor.setKeyGeneratorFactoryID("HIGH/LOW");
        descriptor.setBusinessKeyGenerator(new PKUIDBusinessKeyGenerator());
        descriptor.setPersistentFactory(new GenericPersistentFactory() {
            public Persistent getNewPersistent() {
                return new BasePersistent() {
                };
            }
        });
        descriptor.setPersisted(true);
        return descriptor;
    }

    /**
     * Content of a new row with only its NAME column set.
     */
    static PersistentContent item(String name) {
        PersistentContent item = new PersistentContent();
        item.put("NAME", name);
        return item;
    }

    /**
     * Returns the PKUIDs of the persistents in the collection's iteration order.
     */
    static List keys(Collection persistents) {
        List keys = new ArrayList();
        for (Iterator it = persistents.iterator(); it.hasNext();) {
            keys.add(((Persistent) it.next()).getPKUID());
        }
        return keys;
    }

    @Test
    public void sessionCreatesSavesFindsAndRollsBack() throws Exception {
        // Registers the JobItem entry with the properties resource and descriptor before its
        // persistence data is fetched.
        PersistenceFactory.initialise("JobItem", RESOURCE, descriptor());
        Session session = PersistenceFactory.getPersistenceData("JobItem").getPdmSession();
        // Every filter in this test is built against the JOBITEM schema of the SA namespace.
        FilterSQLBuilder builder = new FilterSQLBuilder(SchemaBroker.getSchemaBroker()
                .lookup(SchemaNameSpace.getNameSpace("SA")).lookup("JOBITEM"));
        QueryForAll all = new QueryForAll(new EntityDescriptorBase(JobItem.class));
        // The relation may already hold rows, so later counts are taken relative to this one.
        int before = session.find("JOBITEM", all.getFilterExpression(builder)).size();

        Persistent bolt = session.create("JOBITEM", item("bolt"));
        session.create("JOBITEM", item("nut"));
        session.save();
        session.release();
        Collection found = session.find("JOBITEM", all.getFilterExpression(builder));
        System.out.println("after save: " + found);
        assertEquals(before + 2, found.size());
        // Builds a filter on NAME equal to "bolt"; if the builder throws, the lambda returns a
        // null filter instead of throwing.
        QueryFilterFactory byName = fb -> {
            try {
                return fb.filter().field("NAME").equal("bolt").end();
            } catch (Exception e) {
                return null;
            }
        };
        // The first row matching that name must carry bolt's key.
        assertEquals(bolt.getPKUID(), keys(session.find("JOBITEM", byName.getFilterExpression(builder))).get(0));

        session.create("JOBITEM", item("screw"));
        // screw was never saved, so rollback discards it and the count stays at before + 2.
        session.rollback();
        assertEquals(before + 2, session.find("JOBITEM", all.getFilterExpression(builder)).size());

        PersistenceFactory.initialise("OtherItem", RESOURCE, descriptor());
        // This session comes from the second entry's session builder with an UnsyncLockFactory,
        // not from getPdmSession.
        Session other = PersistenceFactory.getPersistenceData("OtherItem").getPersistenceSessionBuilder()
                .getPersistenceSession(new UnsyncLockFactory());
        Persistent washer = other.create("JOBITEM", item("washer"));
        other.save();
        other.release();
        System.out.println("keys: first session " + keys(found) + ", second session " + washer.getPKUID());
        // PKUIDs are numeric strings, and dividing by Integer.MAX_VALUE gives the block a key
        // falls in. For example, 100 gives 0 and 2147483700 gives 1, and the keys from the two
        // entries must fall in different blocks.
        assertNotEquals(Long.parseLong((String) bolt.getPKUID()) / Integer.MAX_VALUE,
                Long.parseLong((String) washer.getPKUID()) / Integer.MAX_VALUE);
    }
}
