package com.caldazo.persist.relational.procedure;

import com.caldazo.jdbc.expression.Expression;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.peer.PeerExpressionBuilder;

/**
 * The ProcedureFind specifies a particular procedure.
 * 
 */
public class ProcedureFind extends ProcedureType {

    /** Procedure type */
    public final static String TYPE = "find:";

    /**
     * Creates a procedure find with the given filter SQL as parameter.
     */
    public ProcedureFind(String filter) {
        // Identical filter text shares one statement whatever the parameter values are.
        super(TYPE + filter);
    }

    /**
     * Returns an expression for find operation.
     */
    public Expression build(String persistent, PeerExpressionBuilder builder) throws PeerException {

        // The parameter is checked only when a statement is built, which happens only on a cache
        // miss.
        if (parameter == null) {
            throw new PeerException("The filter parameter is null.");
        }

        // The parameter must be a FilterExpression.
        return builder.buildFind(persistent, (FilterExpression) parameter);
    }

    /**
     * Tests for object equality. This method compares this object with the
     * specified object and returns
     * <code>true</code> if they are equal, and
     * <code>false</code> otherwise. Two
     * <code>ProcedureFind</code> are equal if they have the same name
     * (which includes the where filter).
     */
    public boolean equals(Object object) {
        // Equal only to another ProcedureFind with the same name.
        if (object == null || !(object instanceof ProcedureFind)) {
            return false;
        }
        return (name.equals(((ProcedureType) object).name)) ? true : false;
    }
}
