package com.caldazo.persist.relational.procedure;

import com.caldazo.jdbc.expression.Expression;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.peer.PeerExpressionBuilder;

/**
 * The ProcedureInsert specifies a particular procedure.
 * 
 */
public class ProcedureInsert extends ProcedureType {

	/** Procedure type */
	public final static String TYPE = "insert";

	/**
	 * Creates an empty procedure insert.
	 */
	public ProcedureInsert() {
		// The fixed name means every insert on a persistent shares one statement.
		super(TYPE);
	}
	
	/**
	 * Builds an insert statement expression for the given persistent.
	 */
	public Expression build(String persistent, PeerExpressionBuilder builder)
			throws PeerException {
		// The statement depends only on the persistent name, with no parameter.
		return builder.buildInsert( persistent );
	}
	
	
	/**
	 * Tests for object equality. This method compares this object with the
	 * specified object and returns
	 * <code>true</code> if they are equal, and
	 * <code>false</code> otherwise. Two
	 * <code>ProcedureInsert</code> are equal if they have the same name.
	 */
	public boolean equals(Object object) {
		// Equal only to another ProcedureInsert with the same name.
		if (object == null || !(object instanceof ProcedureInsert)) {
			return false;
		}
		return (name.equals(((ProcedureType) object).name)) ? true : false;
	}
}
