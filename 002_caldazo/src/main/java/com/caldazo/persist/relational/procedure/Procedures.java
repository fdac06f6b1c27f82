/*
 * Keeps the prepared procedures of one relation, keyed by procedure type, so that a peer prepares
 * each statement once and finds it again by its type. clear releases every stored procedure and
 * empties the map.
 */
package com.caldazo.persist.relational.procedure;

import com.caldazo.jdbc.procedure.PrecompiledProcedure;
import com.caldazo.jdbc.relation.dictionary.Relation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The prepared procedures of one persistent, by procedure type.
 */
public class Procedures {

    protected final Relation relation;

    /**
     * Raw map from ProcedureType to PrecompiledProcedure. A second add for the same type replaces
     * the entry, and clear releases only the procedures that are in the map at that time.
     */
    protected final Map procedures = new HashMap();

    public Procedures(Relation relation) {
        this.relation = relation;
    }

    public Relation getRelation() {
        return relation;
    }

    /**
     * Null when no procedure was added for the type.
     */
    public PrecompiledProcedure lookup(ProcedureType type) {
        return (PrecompiledProcedure) procedures.get(type);
    }

    public void add(ProcedureType type, PrecompiledProcedure procedure) {
        procedures.put(type, procedure);
    }

    /**
     * Closes the statements of every procedure and forgets them.
     */
    public void clear() {
        // Each procedure is released before the map is emptied, so no statement is left open once
        // its entry is gone.
        for (Iterator it = procedures.values().iterator(); it.hasNext();) {
            ((PrecompiledProcedure) it.next()).release();
        }
        procedures.clear();
    }
}
