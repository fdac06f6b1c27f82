/*
 * Keeps one Procedures set per persistent name, built on that persistent's relation at first
 * lookup and kept until clear. It also makes new update and query procedures bound to a given
 * connection, which differ only in the boolean passed to PrecompiledProcedure. For each persistent
 * it picks the content factory, falling back to one shared default. Relations and descriptors both
 * come from the mapping given at construction.
 */
package com.caldazo.persist.relational.peer.prepared;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.expression.Expression;
import com.caldazo.jdbc.procedure.PrecompiledProcedure;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.relational.PersistentMapping;
import com.caldazo.persist.relational.procedure.Procedures;
import com.caldazo.persist.spi.PersistentDescriptor;
import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.ContentFactory;
import com.caldazo.persist.util.PersistentContent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The registry of prepared procedures of a peer: one set of procedures per persistent name, each
 * procedure kept by its procedure type.
 */
public class PreparedManager {

    /** Content factory of persistents whose descriptor names none. */
    protected static final ContentFactory defaultFactory = new ContentFactory() {
        public Content makeContent() {
            return new PersistentContent();
        }
    };

    protected final PersistentMapping mapping;

    /**
     * Maps persistent names to Procedures sets. lookup and clear both touch it under the instance
     * lock.
     */
    protected final Map procedures = new HashMap();

    public PreparedManager(PersistentMapping mapping) {
        this.mapping = mapping;
    }

    /**
     * The procedures of a persistent, made empty on first use.
     */
    public synchronized Procedures lookup(String name) throws PersistenceException {
        Procedures found = (Procedures) procedures.get(name);
        if (found == null) {
            // A name without a relation throws from lookupRelation before anything is stored, so a
            // later lookup for it tries again.
            found = new Procedures(lookupRelation(name));
            procedures.put(name, found);
        }
        return found;
    }

    public PrecompiledProcedure getUpdateProcedure(Expression expression, GenericPoolConnection connection) {
        // Passing false here, against true in getQueryProcedure, is what separates update
        // procedures from query ones. PreparedBatchManager overrides this method.
        PrecompiledProcedure procedure = new PrecompiledProcedure(expression, false);
        procedure.setGenericConnection(connection);
        return procedure;
    }

    public PrecompiledProcedure getQueryProcedure(Expression expression, GenericPoolConnection connection) {
        PrecompiledProcedure procedure = new PrecompiledProcedure(expression, true);
        procedure.setGenericConnection(connection);
        return procedure;
    }

    public ContentFactory getContentFactory(String name) {
        PersistentDescriptor descriptor = mapping.lookupMetaData(name);
        // The default is used when the name is unknown or its descriptor has no content factory,
        // so some content factory is returned in every case.
        if (descriptor == null || descriptor.getContentFactory() == null) {
            return defaultFactory;
        }
        return descriptor.getContentFactory();
    }

    public Relation lookupRelation(String name) throws PersistenceException {
        Relation relation = mapping.lookupRelation(name);
        if (relation == null) {
            throw new PersistenceException("No relation for the persistent " + name);
        }
        return relation;
    }

    /**
     * Closes and forgets every prepared procedure.
     */
    public synchronized void clear() {
        // Each Procedures set is cleared first. The map is then emptied, so the next lookup of any
        // name builds a fresh set.
        for (Iterator it = procedures.values().iterator(); it.hasNext();) {
            ((Procedures) it.next()).clear();
        }
        procedures.clear();
    }
}
