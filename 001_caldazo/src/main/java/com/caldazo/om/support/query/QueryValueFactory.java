package com.caldazo.om.support.query;

import com.caldazo.om.common.QueryValue;

import java.io.Serializable;

/**
 * QueryValueFactory defines the properties required of a factory component
 * responsible for instantiating a query value with defined parameter.
 * 
 */
public interface QueryValueFactory extends Serializable {
	/**
	 * className is the fully qualified name of a QueryValue class.
	 */
	public QueryValue makeQueryValue( String className );
}
