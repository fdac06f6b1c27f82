package com.caldazo.persist.relational.procedure;

import com.caldazo.jdbc.expression.Expression;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.peer.PeerExpressionBuilder;

/**
 * The ProcedureReload specifies a particular procedure for select operation.
 * 
 */
public class ProcedureReload extends ProcedureType {

	/** Procedure type */
	public final static String TYPE = "reload:";

	/**
	 * Creates a procedure reload. Description is the sql filter.
	 */
	public ProcedureReload(String filter) {
		// The filter text is appended after "reload:", keeping reload keys apart from find keys.
		super(TYPE + filter);
	}

	/**
	 * Builds a find procedure which is syntactically the same as a reload
	 * procedure.
	 */
	public Expression build(String persistent, PeerExpressionBuilder builder)
			throws PeerException {
		// There is no null check here, unlike ProcedureFind; the parameter must be a
		// FilterExpression.
		return builder.buildFind(persistent, (FilterExpression) parameter);
	}

	/**
	 * Two <code>ProcedureReload</code> are equal if they have the same name
	 * (which includes the filter).
	 */
	public boolean equals(Object object) {
		return object instanceof ProcedureReload && name.equals(((ProcedureType) object).name);
	}

}
