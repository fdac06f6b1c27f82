package com.caldazo.persist.relational.procedure;

import com.caldazo.jdbc.expression.Expression;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.peer.PeerExpressionBuilder;

/**
 * The ProcedureSelect specifies a particular procedure for select operation.
 * 
 */
public class ProcedureSelect extends ProcedureType {

	/** Procedure type */
	public final static String TYPE = "select";

	/**
	 * Creates an empty procedure select.
	 */
	public ProcedureSelect() {
		// The fixed name means one unfiltered select statement per persistent.
		super(TYPE);
	}
	
	/**
	 * Creates an expression for select operation.
	 */
	public Expression build(String persistent, PeerExpressionBuilder builder)
			throws PeerException {
		// The statement depends only on the persistent name, with no parameter.
		return builder.buildFindAll( persistent );
	}
	
	
	/**
	 * Tests for object equality. This method compares this object with the
	 * specified object and returns
	 * <code>true</code> if they are equal, and
	 * <code>false</code> otherwise. Two
	 * <code>ProcedureSelect</code> are equal if they have the same name.
	 */
	public boolean equals(Object object) {
		// Equal only to another ProcedureSelect with the same name.
		if (object == null || !(object instanceof ProcedureSelect)) {
			return false;
		}
		return (name.equals(((ProcedureType) object).name)) ? true : false;
	}
}
