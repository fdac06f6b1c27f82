package com.caldazo.persist.relational.procedure;

import com.caldazo.jdbc.expression.Expression;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.peer.PeerExpressionBuilder;
import com.caldazo.persist.util.Content;

/**
 * The ProcedureUpdate specifies a particular procedure. Each different
 * ProcedureUpdate name (built from the updated columns) identifies its own
 * prepared statement.
 *
 */
public class ProcedureUpdate extends ProcedureType {

	/** Procedure type */
	public final static String TYPE = "update:";

	/**
	 * Creates a procedure update with the parameter description.
	 * Description is used as update procedure name.
	 */
	public ProcedureUpdate(String filter) {
		// The name is "update:" followed by the given key string; each distinct string keys its
		// own prepared statement.
		super(TYPE + filter);
	}

	/**
	 * Returns an expression with dynamic SQL syntax for update operation.
	 */
	public Expression build(String persistent, PeerExpressionBuilder builder) throws PeerException {
		// The parameter must be a Content; the builder derives the update's columns from it.
		return builder.buildUpdate( persistent, (Content) parameter );
	}

	/**
	 * Tests for object equality. This method compares this object with the
	 * specified object and returns
	 * <code>true</code> if they are equal, and
	 * <code>false</code> otherwise. Two
	 * <code>ProcedureUpdate</code> are equal if they have the same name.
	 */
	public boolean equals(Object object) {
		if ( object == null || !(object instanceof ProcedureUpdate) ) {
			return false;
		}
		// Equal only to another ProcedureUpdate with the same name.
		return (name.equals(((ProcedureType) object).name)) ? true : false;
	}
}
