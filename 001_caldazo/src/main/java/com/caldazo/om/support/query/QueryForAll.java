package com.caldazo.om.support.query;

import com.caldazo.lang.CTIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.reflection.EntityDescriptor;
import com.caldazo.om.support.pdm.QueryFilterFactory;
import com.caldazo.persist.filter.FilterBuilder;
import com.caldazo.persist.filter.FilterException;
import com.caldazo.persist.filter.FilterExpression;

/**
 * A query that selects all entities, using an empty filter.
 */
public class QueryForAll extends AbstractQuery
								implements QueryFilterFactory {

	/**
	 * Instantiates a new query for all.
	 *
	 * @param entityDescriptor the entity descriptor
	 * @throws OMIllegalArgumentException the OM illegal argument exception
	 */
	public QueryForAll(EntityDescriptor entityDescriptor) throws OMIllegalArgumentException {
		super(entityDescriptor);
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.support.query.AbstractQuery#clone()
	 */
	public Object clone() {
		try {
			return (QueryForAll) super.clone();
		} catch (Exception e) {
			return null;
		} 
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.common.QueryValue#getQueryType()
	 */
	public String getQueryType() {
		// Uses the runtime class name, so a subclass reports its own name.
		return getClass().getName();
	}

	/* (non-Javadoc)
	 * @see com.caldazo.om.support.pdm.QueryFilterFactory#getFilterExpression(com.caldazo.persist.filter.FilterBuilder)
	 */
	public FilterExpression getFilterExpression( FilterBuilder builder ) throws CTIllegalArgumentException {

		// A null builder is rejected with CTIllegalArgumentException.
		if ( null == builder ) { 
			throw new CTIllegalArgumentException( "Invalid builder argument for query" );
		}

		// If the filter cannot be built, the trace is printed and the method returns null.
		try {
			// The filter is opened and closed with no terms between, so it matches every entity.
			return builder.filter().end();
		} catch( FilterException e ) {
			e.printStackTrace();
		}

		return null;
	}
}
