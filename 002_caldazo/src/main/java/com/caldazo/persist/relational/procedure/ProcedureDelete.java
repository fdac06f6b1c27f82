package com.caldazo.persist.relational.procedure;

import com.caldazo.jdbc.expression.Expression;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.peer.PeerExpressionBuilder;

/**
 * The ProcedureDelete specifies a particular procedure for delete operation.
 * 
 */
public class ProcedureDelete extends ProcedureType {

	/** Procedure type */
	public final static String TYPE = "delete";

	/** SQL filter */
	private String filter = null;

	/**
	 * Creates an empty procedure delete.
	 */
	public ProcedureDelete() {
		// The plain name "delete" with no filter builds an unfiltered delete.
		super(TYPE);
	}

	/**
	 * Creates a procedure delete with the given filter.
	 */
	public ProcedureDelete(String filter) {
		// The filter text is appended to the name, so each distinct filter text keys its own
		// cached statement.
		super(TYPE + filter);
		this.filter = filter;
	}

	/**
	 * Builds delete statement expression for the given persistent.
	 */
	public Expression build(String persistent, PeerExpressionBuilder builder)
			throws PeerException {

		// The branch depends on the filter string. The filtered branch needs setParameter to have
		// been given the FilterExpression.
		if( filter == null ) {
			return builder.buildDelete( persistent );
		}
		else {
			return builder.buildDelete( persistent, (FilterExpression) parameter  );
		}
		
	}

	
	
	/**
	 * Tests for object equality. This method compares this object with the
	 * specified object and returns
	 * <code>true</code> if they are equal, and
	 * <code>false</code> otherwise. Two
	 * <code>ProcedureDelete</code> are equal if they have the same name.
	 */
	public boolean equals(Object object) {
		// Equal only to another ProcedureDelete with the same name.
		if (object == null || !(object instanceof ProcedureDelete)) {
			return false;
		}
		return (name.equals(((ProcedureType) object).name)) ? true : false;
	}
}
