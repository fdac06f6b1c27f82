/*
 * Maps a query text to a QueryType: exactly "Detail" gives SLO_DETAIL, any text starting with
 * "Historical" gives SLO_HISTORICAL, and anything else gives null.
 */
package com.ibm.tnsqm.reports.kqihistory.odadriver.impl.util;

import com.ibm.tnsqm.reports.kqihistory.odadriver.impl.QueryType;

public class QueryTypeMapper {

	public static final String SLO_DETAIL = "Detail";
	public static final String SLO_HISTORICAL = "Historical";

	public static QueryType getType(String queryText) {

		if (queryText.equals(SLO_DETAIL)) {
			return QueryType.SLO_DETAIL;
		}
		if (queryText.startsWith(SLO_HISTORICAL)) {
			return QueryType.SLO_HISTORICAL;
		}
		
		return null;
	}

}
