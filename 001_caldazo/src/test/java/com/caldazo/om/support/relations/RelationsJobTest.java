/*
 * Drives a relation manager for entity type Node against an in-memory H2 database and checks each
 * step by reading the relationship table directly. Keys come from key(), queries from SourceQuery,
 * and rows() turns the table into strings such as 1>2:CHILD in PKUID order. The single test adds,
 * checks, queries and removes relationships, then sets default relationships and expects
 * OMIllegalStateException on failed removals. It ends by removing every relationship to one
 * target, and each step sees the rows the earlier steps left, so the order of calls matters.
 */
package com.caldazo.om.support.relations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caldazo.om.common.AttributeAccess;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.relations.RelationManager;
import com.caldazo.om.support.common.EntityKeyBase;
import com.caldazo.om.support.relations.pdm.ManagedRelationshipDescriptor;
import com.caldazo.persist.filter.FilterBuilder;
import com.caldazo.persist.filter.FilterExpression;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Relationships kept in JAVAOMRELATIONSHIPTABLE through RelationManagerFactoryImpl.
 */
public class RelationsJobTest {

    static final String SESSION = "resources/persist/session/dbsession.xml";

    /**
     * Keys differ only in their primary key, which the expected rows show as the part rows()
     * extracts.
     */
    static EntityKeyBase key(String id) throws Exception {
        EntityKeyBase key = new EntityKeyBase();
        key.setEntityType("Node");
        key.setPrimaryKey(id);
        key.setServerDN("test");
        return key;
    }

    /**
     * The relationships of a source with a role, whatever their target.
     */
    static class SourceQuery extends RelationshipQuery implements AttributeAccess {
        private final String role;

        SourceQuery(EntityKey source, String role) throws Exception {
            super(new RelationshipContent());
            this.role = role;
            // A null source leaves the relationship without one; setAttributeValue can fill it in
            // later, and until then getFilterExpression returns null because marshal on the null
            // source throws inside its try.
            if (source != null) {
                relationship.setSource(source);
            }
        }

        /**
         * The attribute name is ignored: any value becomes the new source, and a failing cast or
         * setter is rethrown as IllegalArgumentException.
         */
        public void setAttributeValue(String name, Object value) {
            try {
                relationship.setSource((EntityKey) value);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * Matches rows whose SOURCE equals the marshalled source key and whose ROLE equals the
         * constructor's role; any failure while building yields null.
         */
        public FilterExpression getFilterExpression(FilterBuilder fb) {
            try {
                return fb.filter().field("SOURCE").equal(((EntityKeyBase) relationship.getSource()).marshal())
                        .and().field("ROLE").equal(role).end();
            } catch (Exception e) {
                return null;
            }
        }
    }

    static List rows() throws Exception {
        List rows = new ArrayList();
        // Reads over its own JDBC connection rather than through the manager, so the assertions
        // see what was stored.
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:persist", "sa", "");
             ResultSet r = c.createStatement().executeQuery("SELECT SOURCE, TARGET, ROLE FROM JAVAOMRELATIONSHIPTABLE ORDER BY PKUID")) {
            while (r.next()) {
                // The split keeps the segment after the first question mark of each marshalled
                // key, giving source>target:role.
                rows.add(r.getString(1).split("\\?")[1] + ">" + r.getString(2).split("\\?")[1] + ":" + r.getString(3));
            }
        }
        System.out.println("JAVAOMRELATIONSHIPTABLE: " + rows);
        return rows;
    }

    @Test
    public void relationshipsRoundTrip() throws Exception {
        RelationManager manager = new RelationManagerFactoryImpl().getRelationManager("Node", SESSION,
                new ManagedRelationshipDescriptor());
        EntityKeyBase a = key("1"), b = key("2"), c = key("3");
        manager.addRelationship(a, b, "CHILD");
        manager.addRelationship(a, c, "CHILD");
        assertEquals(Arrays.asList("1>2:CHILD", "1>3:CHILD"), rows());
        assertTrue(manager.checkRelationship(a, b, "CHILD"));
        assertFalse(manager.checkRelationship(b, a, "CHILD"));

        EntityKey[] related = manager.queryRelatedKeys(new SourceQuery(a, "CHILD")).getNext(10);
        System.out.println("related keys of 1: " + Arrays.asList(related));
        assertEquals(2, related.length);
        List values = manager.queryEntityValues(new SourceQuery(a, "CHILD"));
        assertEquals("CHILD", ((RelationshipValue) values.get(0)).getRole());

        manager.removeRelationship(a, b, "CHILD");
        assertEquals(Arrays.asList("1>3:CHILD"), rows());

        // With the flag true the expected row is 2>3:ASSOCIATION, with false
        // 2>1:DEFAULTASSOCIATION, both with source 2.
        manager.setDefaultRelationship(new SourceQuery(null, "DEFAULTASSOCIATION"), new EntityKey[] { b }, c, new boolean[] { true });
        manager.setDefaultRelationship(new SourceQuery(null, "DEFAULTASSOCIATION"), new EntityKey[] { b }, a, new boolean[] { false });
        assertEquals(Arrays.asList("1>3:CHILD", "2>3:ASSOCIATION", "2>1:DEFAULTASSOCIATION"), rows());

        try {
            manager.removeRelationship(a, key("9"), "CHILD");
            fail("unknown key");
        } catch (OMIllegalStateException e) {
            System.out.println("unknown key -> " + e.getMessage());
        }
        // 1>3:CHILD already exists, so this adds a second copy and the removal that follows is
        // expected to fail.
        manager.addRelationship(a, c, "CHILD");
        try {
            manager.removeRelationship(a, c, "CHILD");
            fail("relationship added twice");
        } catch (OMIllegalStateException e) {
            System.out.println("added twice -> " + e.getMessage());
        }

        RelationshipContent toC = new RelationshipContent();
        toC.setTarget(c);
        // Only the target is set, so every relationship pointing at key 3 goes, whatever its
        // source or role.
        manager.removeAllRelationships(new RelationshipQuery(toC));
        assertEquals(Arrays.asList("2>1:DEFAULTASSOCIATION"), rows());
    }
}
