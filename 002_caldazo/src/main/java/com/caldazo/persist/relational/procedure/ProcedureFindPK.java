package com.caldazo.persist.relational.procedure;

import com.caldazo.jdbc.expression.Expression;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.peer.PeerExpressionBuilder;

/**
 * The ProcedureFindPK specifies a particular procedure for find pk operation.
 * 
 */
public class ProcedureFindPK extends ProcedureType {

	/** Procedure type */
	public final static String TYPE = "findPK";

	/**
	 * Creates an empty procedure findPK.
	 */
	public ProcedureFindPK() {
		// The fixed name means one statement per persistent.
		super(TYPE);
	}

	/**
	 * Builds an expression for findPK operation.
	 */
	public Expression build(String persistent, PeerExpressionBuilder builder)
			throws PeerException {
		// The statement depends only on the persistent name, with no parameter.
		return builder.buildFindPK(persistent);
	}

	/**
	 * All findPK procedures are equal, since they carry no parameter.
	 */
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass();
	}

}
