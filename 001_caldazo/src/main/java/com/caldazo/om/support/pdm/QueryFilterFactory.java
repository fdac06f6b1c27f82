package com.caldazo.om.support.pdm;

import com.caldazo.lang.CTIllegalArgumentException;
import com.caldazo.persist.filter.FilterBuilder;
import com.caldazo.persist.filter.FilterExpression;

/**
 * Implemented by queries that can supply a persistence filter expression.
 */

public interface QueryFilterFactory {

	/**
	 * Returns a concrete instance of a persistence filter expression so providing
	 * the query class API as independent from PDM. It responsible for converting
	 * from the query class information to the persistence filter expression.
	 * 
	 * @param builder  the required parameter.
	 * @return a filter expression.
	 * @throws CTIllegalArgumentException  if the builder is null.
	 */
	public FilterExpression getFilterExpression( FilterBuilder builder ) throws CTIllegalArgumentException;

}
