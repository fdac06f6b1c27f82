package com.caldazo.persist.relational.procedure;

import com.caldazo.jdbc.expression.Expression;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.peer.PeerExpressionBuilder;

/**
 * The ProcedureType identifies a particular type of procedure:
 * select, insert, update, delete, findPK. 
 * 
 */
public abstract class ProcedureType {

	/** Persistent object used as query or update parameter */
	protected Object parameter = null;
	
	/** Procedure name (the type) */
	protected String name = null;

	/**
	 * Creates a procedure type with the given name.
	 */
	public ProcedureType(String name) {
		setName(name);
	}

	/**
	 * Returns the name of this procedure type.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of this procedure type.
	 */
	protected void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Puts parameter object in the procedure.
	 */
	public void setParameter(Object parameter) {
		// The parameter is not part of equality or the hash, so it only matters when a statement
		// is first built.
		this.parameter = parameter;
	}
	
	/**
	 * Builds SQL syntax expression according to procedure type.
	 * @param serviceName table or view name.
	 * @param builder statement builder.
	 * @return an <code>Expression</code> containing the statement.
	 * @throws PeerException if the expression can't be built.
	 */
	public abstract Expression build(String serviceName, PeerExpressionBuilder builder) throws PeerException;

	/**
	 * Returns a hash code value for this object based on procedure name only.
	 */
	public int hashCode() {
		// The hash uses the name only, consistent with subclass equality on name; a null name
		// hashes to 0.
		if (name != null) {
			return name.hashCode();
		} else {
			return 0;
		}
	}
	
}
