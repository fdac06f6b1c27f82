package com.caldazo.om.support.query;

import com.caldazo.jdbc.procedure.Parameter;
import com.caldazo.jdbc.procedure.ParameterFinder;
import com.caldazo.jdbc.procedure.ProcedureException;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.reflection.EntityDescriptor;
import com.caldazo.om.support.common.AttributeAccessBase;

/**
 * This is to allow the persistence engine to operate on query bean attributes.
 */
public abstract class AbstractQuery 
				extends AttributeAccessBase
				implements QueryValue, ParameterFinder {
	
	/**
	 * The entity descriptor decides which attributes the query exposes.
	 */
	public AbstractQuery(EntityDescriptor entityDescriptor) throws OMIllegalArgumentException {
		super(entityDescriptor);
	}

	/**
	 * Returns a copy of this query, or null if it cannot be cloned.
	 */
	public Object clone() {

		// Returns null instead of throwing when cloning fails, so callers must check the result.
		try {
			return (AbstractQuery) super.clone();
		} catch (Exception e) {
			return null;
		} // end of try-catch
	}

	/* (non-Javadoc)
	 * @see com.caldazo.jdbc.procedure.ParameterFinder#getParameterValue(com.caldazo.jdbc.procedure.Parameter)
	 */
	public Object getParameterValue(Parameter parameter) throws ProcedureException {
		// Parameter names are used directly as attribute names, so each procedure parameter must
		// match a query attribute name.
		return super.get(parameter.getName());
	}
}
