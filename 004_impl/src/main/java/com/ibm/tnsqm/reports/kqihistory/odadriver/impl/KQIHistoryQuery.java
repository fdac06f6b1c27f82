/*
 * Serves historical KQI chart data through the ODA IQuery interface: callers set named string
 * parameters, then executeQuery logs in from system properties, checks the parameters, works out
 * the time window and fetches data points through DataRetriever. The points come from one of three
 * sources: an SLO, an SLA clause (optionally merged with its KQI breakdown), or a KQI model whose
 * rollup level is checked against its resource type. SLOs, SLAs, KQI models, resource types and
 * resources are looked up through session locators or a registrar, and lookup failures become
 * OdaExceptions with localised messages. Each point's value, weight and thresholds are rounded to
 * two decimals and packed into a map row keyed by the column names declared in the static block.
 * The static logger is only assigned during login, so login must come before anything that logs.
 */
package com.ibm.tnsqm.reports.kqihistory.odadriver.impl;

import com.caldazo.config.url.DefaultPropertyDecoder;
import com.caldazo.jaas.LoginManagerFactory;
import com.caldazo.jaas.spi.LoginManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaView;
import com.caldazo.slm.sla.common.spi.transfer.filter.FilterItem;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.LifecycleScope;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelMultiManagementSession;
import com.caldazo.sm.kqims.om.kqimodel.sessions.query.KMQueryValue;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiOperatorTypes;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.resource.session.ResourceManagementSession;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;
import com.caldazo.sm.rm.dom.type.ResourceTypeValue;
import com.caldazo.sm.rm.dom.type.session.RTManagementSession;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.ibm.sa.sqm.slo.service.Slo;
import com.ibm.sa.sqm.slo.service.spi.session.SloSessionManagement;
import com.ibm.tnsqm.reports.kqihistory.odadriver.impl.util.DataRetriever;
import com.ibm.tnsqm.reports.kqihistory.odadriver.impl.util.KQIChartDatum;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.datatools.connectivity.oda.IParameterMetaData;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.SortSpec;
import org.eclipse.datatools.connectivity.oda.spec.QuerySpecification;

/**
 * Each instance holds its own parameter map and date formatter. The parameter and result metadata
 * are static and shared by all instances.
 */
public class KQIHistoryQuery implements IQuery {

	/**
	 * Pattern used by sdf to parse start and end; validation error messages also show it to the
	 * user.
	 */
	private static final String DATE_FORMAT = "dd-MM-yyyy HH:mm";
	/**
	 * Every static helper and validateReportParameters dereference this field, so any new entry
	 * point must call doTNSQMLogin before using them.
	 */
	private static CTLogger logger = null; //logger is set when login to tnsqm

	/**
	 * Holds a principal template whose first "{0}" is replaced by the username during login.
	 */
	private static final String LDAP_PATTERN = "com.caldazo.security.auth.pattern";
	private static final String PASSWORD_PROP = "com.caldazo.security.auth.password";
	private static final String USERNAME_PROP = "com.caldazo.security.auth.username";

	/**
	 * Login writes these as JVM system properties, so they are process-wide and overwritten on
	 * every executeQuery.
	 */
	private static final String PRINCIPAL_PROP = "com.caldazo.security.principal";
	private static final String CREDENTIALS_PROP = "com.caldazo.security.credentials";

	/**
	 * Type names are passed to ParameterInfo as declared column or parameter types; every input
	 * parameter is declared as a string.
	 */
	private static final String JAVA_LANG_INTEGER = "java.lang.Integer";
	private static final String JAVA_LANG_DOUBLE = "java.lang.Double";
	private static final String JAVA_UTIL_DATE = "java.util.Date";

	private static final String JAVA_LANG_STRING = "java.lang.String";
	private static final String JAVA_LANG_BOOLEAN = "java.lang.Boolean";

	//query parameters names
	private static final String INCLUDE_KQI_DATA = "include_kqi_data";

	//resultSet fields names
	private static final String WEIGHT_UNIT = "weight_unit";
	private static final String UNIT = "unit";

	/**
	 * Keys of each result row; they must match the column names registered in
	 * historicalResultMetaData, or the row values are not found by column name.
	 */
	private static final String VIOLATION = "violation";
	private static final String WARNING = "warning";
	private static final String WEIGHT = "weight";
	private static final String VALUE = "value";
	private static final String TIME = "time";

	//params of the query
	public static final String END = "end";
	/**
	 * Start and end are strings in DATE_FORMAT; period is a whole number of minutes.
	 */
	public static final String START = "start";
	public static final String PERIOD = "period";
	/**
	 * Semicolon-separated names; in the SLA case their order must match the resource order of a
	 * clause element.
	 */
	public static final String RESOURCE_NAMES = "resource_name";

	/**
	 * Compared exactly with the names of the resource type's rollup levels in getRollupId.
	 */
	public static final String ROLLUP_LEVEL = "rollup_level";
	public static final String MODEL_NAME = "model_name";
	public static final String SLO_NAME = "slo_name";
	public static final String SLA_CLAUSE_NAME = "sla_clause_name";
	public static final String SLA_NAME = "sla_name";
	public static final String CUSTOMER_NAME = "customer_name";

	//constants
	private static final String DUMMY_PARAMETER = "DUMMY_PARAM";
	private static final int PERCENT_UNIT = 4;
	/**
	 * Stored in place of a null unit, so the unit columns never carry null.
	 */
	private static final String UNIT_UNDEFINED = "undefined";

	/**
	 * SimpleDateFormat is not thread-safe, so this per-instance formatter should not be shared
	 * between threads. Its default lenient mode rolls out-of-range fields over instead of
	 * rejecting them.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
	/**
	 * Kept only so getConnection can return it.
	 */
	private final Connection connection;
	private int maxRows;

	/**
	 * Static and built once in the static block, so every query instance reports the same
	 * parameters and columns.
	 */
	private static IParameterMetaData parameterMetaData;
	private static IResultSetMetaData historicalResultMetaData;

	/**
	 * Insertion order is kept, so the debug log of raw parameters lists them in the order they
	 * were set.
	 */
	private Map<String, Object> queryParams = new LinkedHashMap<String, Object>();

	static {
		// The order of these additions fixes the ids used by the int-based setters and
		// findInParameter, which counts from 1. For example, id 1 is sla_clause_name and id 11 is
		// rollup_level, so reordering changes every id.
		List<ParameterInfo> parameters = new ArrayList<ParameterInfo>();

		//SLA clause name
		parameters.add(new ParameterInfo(SLA_CLAUSE_NAME, JAVA_LANG_STRING));

		//SLA name
		parameters.add(new ParameterInfo(SLA_NAME, JAVA_LANG_STRING));

		//Customer name
		parameters.add(new ParameterInfo(CUSTOMER_NAME, JAVA_LANG_STRING));

		//SLO name
		parameters.add(new ParameterInfo(SLO_NAME, JAVA_LANG_STRING));

		//KQI Model name
		parameters.add(new ParameterInfo(MODEL_NAME, JAVA_LANG_STRING));

		//list of resource names, separated by ';'
		parameters.add(new ParameterInfo(RESOURCE_NAMES, JAVA_LANG_STRING));

		//period of sampling: last X minutes
		parameters.add(new ParameterInfo(PERIOD, JAVA_LANG_STRING));

		//start time of sampling, format dd-MM-yyyy HH:mm
		parameters.add(new ParameterInfo(START, JAVA_LANG_STRING));

		// end time: if start or end is missing, end=now
		//and: start=now - period
		parameters.add(new ParameterInfo(END, JAVA_LANG_STRING));

		//optional: by default FALSE unless given as true
		parameters.add(new ParameterInfo(INCLUDE_KQI_DATA, JAVA_LANG_STRING));

		//the rollup: to be defined if intending to report for a KQI
		parameters.add(new ParameterInfo(ROLLUP_LEVEL, JAVA_LANG_STRING));

		//parameterMetaData to be returned by getParameterMetaData in sequence
		parameterMetaData = new ListBasedParameterMetaData(parameters);

		// The order of these additions gives the result set's column positions; row maps are
		// matched to them by name.
		List<ParameterInfo> historicalResults = new ArrayList<ParameterInfo>();
		//sample time
		historicalResults.add(new ParameterInfo(TIME, JAVA_UTIL_DATE));
		//value
		historicalResults.add(new ParameterInfo(VALUE, JAVA_LANG_DOUBLE));
		//weight: unit given in weight_unit
		historicalResults.add(new ParameterInfo(WEIGHT, JAVA_LANG_DOUBLE));
		//warning threshold
		historicalResults.add(new ParameterInfo(WARNING, JAVA_LANG_DOUBLE));
		//violation threshold
		historicalResults.add(new ParameterInfo(VIOLATION, JAVA_LANG_DOUBLE));
		//value unit
		historicalResults.add(new ParameterInfo(UNIT, JAVA_LANG_STRING));
		//weight unit
		historicalResults.add(new ParameterInfo(WEIGHT_UNIT, JAVA_LANG_STRING));

		//resultSetMetaData to be returned by getMetaData
		historicalResultMetaData = new ListBasedResultSetMetaData(historicalResults);

	}

	public KQIHistoryQuery(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}

	/* ODA Query implementation */

	public void prepare(String queryText) throws OdaException {
		// Parameters are supposed to be collected with internal args not with
		// queryText therefore this
		// method has nothing to implement
	}

	public void setAppContext(Object context) throws OdaException {
		// Nothing to implement
	}

	public void close() throws OdaException {
		// Nothing to implement
	}

	public IResultSetMetaData getMetaData() throws OdaException {
		// return a fixed value since the structure of the returned resultSet is
		// known in advance
		return historicalResultMetaData;
	}

	/**
	 * Order matters: login assigns the logger that validation uses, and validation guarantees that
	 * the later parses of period, start and end succeed. After fetching, each datum is rounded and
	 * turned into one row.
	 */
	public IResultSet executeQuery() throws OdaException {
		doTNSQMLogin();
		validateReportParameters();

		//get parameters and query
		String startStr = getParameter(START);
		String endStr = getParameter(END);
		Date start = null;
		Date end = null;
		String sloName = getParameter(SLO_NAME);
		String slaName = getParameter(SLA_NAME);
		// True only when neither an SLO nor an SLA name is set. In that case the query goes
		// straight to the KQI model path, and the includeKQIData flag is ignored.
		boolean KQIDataOnly = !isSet(sloName) && !isSet(slaName);
		String period = getParameter(PERIOD);

		//compute start/end time if only period was defined
		if (isSet(startStr) && isSet(endStr)) {
			start = getDate(getParameter(START));
			end = getDate(getParameter(END));
		} else {
			// mins is a long, so the product is computed in 64 bits. For example, a period of "60"
			// puts start 60 × 60 × 1000 = 3,600,000 ms before now.
			long mins = getInt(period);
			end = new Date();
			start = new Date(end.getTime() - mins * 60 * 1000);
		}

		String resourceStr = getParameter(RESOURCE_NAMES);
		boolean includeKQIData = false;
		//by default false unless given as true
		if (isSet(getParameter(INCLUDE_KQI_DATA)))
			includeKQIData = Boolean.parseBoolean(getParameter(INCLUDE_KQI_DATA));

		if (logger.isDebug4On())
			logger.debug4 ("Raw parameters: " + queryParams);

		//retrieving data
		KQIChartDatum[] data = null;
		// SLO and SLA requests go through getValues, which picks its case in the order SLO, SLA,
		// then model. Model-only requests go through getKQIValues, which also sets each datum's
		// state.
		if (!KQIDataOnly)
			data = getValues(getParameter(MODEL_NAME), slaName, // SLA Name
			getParameter(SLA_CLAUSE_NAME), // Clause Name
			getParameter(CUSTOMER_NAME), // Customer Name
			sloName, // SLO Name
			resourceStr, // Resource names
			getParameter(ROLLUP_LEVEL), // rollup level
			start, // start date
			end, // end date
			includeKQIData); // include KQI breakdown
		else
			data = getKQIValues(getParameter(MODEL_NAME), // KQI model name
			resourceStr, // Resource names
			getParameter(ROLLUP_LEVEL), // rollup level
			start, // start date
			end); // end date

		// The header is logged at debug1, but the per-row lines use debug4, so rows only appear
		// when debug4 is also enabled.
		if (logger.isDebug1On())
		{
			logger.debug1("Found data: " + data.length);
			logger.debug1("Value,\tWeight,\tState,\tWarn,\tViol");
			for (KQIChartDatum datum : data)
				logger.debug4(datum.getValue() + ",\t" + datum.getWeightValue() + ",\t" + datum.getState() + ",\t"
						+ datum.getWarningThreshold() + ",\t" + datum.getViolationThreshold());
		}

		//pack the data into result rows
		List<Map> queryResults = new ArrayList<Map>();
		if (logger.isDebug4On())
		{
			if (isSet(sloName))
				logger.debug4("Packing data for SLO.");
			else logger.debug4("Packing data for KQI/SLA.");
		}

		// Every numeric column is rounded half-even to two decimals through roundDouble.
		for (KQIChartDatum datum : data)
		{
			double value = roundDouble(datum.getValue(), 2);
			double weightValue = roundDouble(datum.getWeightValue(), 2);
			Double warningThresholdValue = roundDouble(datum.getWarningThreshold(), 2);
			double violationThresholdValue = roundDouble(datum.getViolationThreshold(), 2);

			Map row = new HashMap();
			row.put(TIME, datum.getTime());
			row.put(VALUE, value);
			row.put(WEIGHT, weightValue);
			row.put(WARNING, warningThresholdValue);
			row.put(VIOLATION, violationThresholdValue);
			// A null unit or weight unit becomes "undefined".
			row.put(UNIT, (datum.getUnitString() == null) ? UNIT_UNDEFINED : datum.getUnitString());
			row.put(WEIGHT_UNIT, (datum.getWeightUnitString() == null) ? UNIT_UNDEFINED : datum.getWeightUnitString());
			queryResults.add(row);
		}

		if (logger.isDebug4On())
		{
			logger.debug4 ("Returning data: " + data.length);
			for (Map result : queryResults)
				logger.debug4 (result);
		}

		// The rows are wrapped together with the fixed metadata, so the column order always
		// follows the static block.
		IResultSet resultSet = new ListMapBasedResultSet(getMetaData(), queryResults);
		return resultSet;
	}

	/**
	 * Returns null when parsing fails. executeQuery only calls this after validateReportParameters
	 * has parsed the same strings with the same formatter.
	 */
	private Date getDate (String dateStr)
	{
		try {
			return sdf.parse(dateStr);

		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Throws NumberFormatException for a non-integer. It is only reached when start or end is
	 * missing, and in that case validation has required a valid integer period.
	 */
	private int getInt (String numStr)
	{
		return Integer.parseInt(numStr);
	}

	/**
	 * Start and end, when both are given, must be valid dates. Clause and customer names are required
	 * only when an SLA name is given. Resource names are always required.
	 */
	private void validateReportParameters() throws OdaException {

		// Now all manadatory parameters are:
		// integer period or start/end dates,
		// sla name or slo name or kqi model name,
		// sla clause name, customer name, resource name list

		String period = getParameter(PERIOD);
		String start = getParameter(START);
		String end = getParameter(END);
		// i.e. period has prioriy, if validation of period is not ok no date validation is done

		if (isSet(period)) {
			if (!isValidInt(period))
				throw new OdaException(logger.localise(52, new Object[] { period }));
		} else {
			// start end dates
			if (!isSet(start) || !isSet(end))
				throw new OdaException(logger.localise(53, null));
		}

		// Both dates are checked whenever both are present, even when period is valid, because
		// executeQuery prefers the dates.
		if (isSet(start) && isSet(end)) {
			if (!isValidDate(start))
				throw new OdaException(logger.localise(51, new Object[] { DATE_FORMAT, start }));
			if (!isValidDate(end))
				throw new OdaException(logger.localise(51, new Object[] { DATE_FORMAT, end }));
		}

		String slaName = getParameter(SLA_NAME);
		String sloName = getParameter(SLO_NAME);
		String modelName = getParameter(MODEL_NAME);

		// An SLA name also requires a clause name and a customer name, and then no SLO or model
		// name is needed. Without an SLA name, either an SLO name or a model name must be present.
		if (isSet(slaName))
		{
			// 1 of slaName, sloName or modelName shall be declared
			String slaClauseName = getParameter(SLA_CLAUSE_NAME);
			if (!isSet(slaClauseName))
				throw new OdaException(logger.localise(55, null));
			String customerName = getParameter(CUSTOMER_NAME);
			if (!isSet(customerName))
				throw new OdaException(logger.localise(57, null));
		} else if (!isSet(sloName) && !isSet(modelName))
		{
			throw new OdaException(logger.localise(54, null));
		}

		// Resource names are required in every case, including the SLO case.
		String resNames = getParameter(RESOURCE_NAMES);
		if ( !isSet(resNames) )
			throw new OdaException(logger.localise(56, null));

		//optional includeKQIData shall be unset or a boolean

		String includeKQIData = getParameter(INCLUDE_KQI_DATA);
		// Accepts only "true" or "false" in any letter case when the value is set. For example,
		// "TRUE" passes and "yes" is rejected.
		if (isSet(includeKQIData) && !Boolean.FALSE.toString().equalsIgnoreCase(includeKQIData)
				&& !Boolean.TRUE.toString().equalsIgnoreCase(includeKQIData))
			throw new OdaException(logger.localise(58, new Object[] { includeKQIData }));
	}

	/**
	 * Returns null for a missing value or the dummy sentinel. Otherwise it returns the value
	 * URL-decoded as UTF-8.
	 */
	private String getParameter(String paramName) throws OdaException {
		try {
			String val = (String) queryParams.get(paramName);
			if (val != null && val.equals(DUMMY_PARAMETER)) return null;
			if (val == null) return null;
			// Percent escapes are decoded and '+' becomes a space. For example, "a%3Bb" yields
			// "a;b".
			val = URLDecoder.decode(val, "UTF-8");
			return val;
		} catch (UnsupportedEncodingException e) {
			throw new OdaException(e);
		}
	}

	/**
	 * The dummy sentinel counts as unset, like null and the empty string.
	 */
	private boolean isSet(String str) {
		if ( str == null || str.length() == 0 || str.equals( DUMMY_PARAMETER ) ) return false;
		else return true;
	}

	/**
	 * Accepts anything Integer.parseInt accepts, including a leading sign. A value beyond the int
	 * range, such as "2147483648", is rejected.
	 */
	private boolean isValidInt(String numStr) throws OdaException {
		if ( numStr == null || numStr.length() == 0 ) return false;
		try {
			Integer.parseInt(numStr);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Uses the shared sdf, so it accepts exactly what getDate will later parse.
	 */
	private boolean isValidDate(String dateStr) throws OdaException {
		if ( dateStr == null || dateStr.length() == 0 ) return false;
		try {
			sdf.parse(dateStr);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	public void setProperty(String name, String value) throws OdaException {
		// Nothing to do yet
	}

	public void setMaxRows(int max) throws OdaException {
		this.maxRows = max;
	}

	public int getMaxRows() throws OdaException {
		return maxRows;
	}

	/**
	 * Replaces the map rather than clearing it.
	 */
	public void clearInParameters() throws OdaException {
		queryParams = new LinkedHashMap<String, Object>();
	}

	public void setInt(String parameterName, int value) throws OdaException {
		setParameter(parameterName, value);
	}

	/**
	 * The id is turned into a name through parameterMetaData, so the id-based and name-based
	 * setters write the same map entry. This holds for each typed pair below.
	 */
	public void setInt(int parameterId, int value) throws OdaException {
		setInt(parameterMetaData.getParameterName(parameterId), value);
	}

	public void setDouble(String parameterName, double value) throws OdaException {
		setParameter(parameterName, value);
	}

	public void setDouble(int parameterId, double value) throws OdaException {
		setDouble(parameterMetaData.getParameterName(parameterId), value);
	}

	public void setBigDecimal(String parameterName, BigDecimal value) throws OdaException {
		setParameter(parameterName, value);
	}

	public void setBigDecimal(int parameterId, BigDecimal value) throws OdaException {
		setBigDecimal(parameterMetaData.getParameterName(parameterId), value);
	}

	public void setString(int parameterId, String value) throws OdaException {
		setString(parameterMetaData.getParameterName(parameterId), value);
	}

	public void setString(String parameterName, String value) throws OdaException {
		setParameter(parameterName, value);
	}

	public void setDate(String parameterName, java.sql.Date value) throws OdaException {
		setParameter(parameterName, value);
	}

	public void setDate(int parameterId, java.sql.Date value) throws OdaException {
		setDate(parameterMetaData.getParameterName(parameterId), value);
	}

	public void setTime(String parameterName, Time value) throws OdaException {
		setParameter(parameterName, value);
	}

	public void setTime(int parameterId, Time value) throws OdaException {
		setTime(parameterMetaData.getParameterName(parameterId), value);
	}

	public void setTimestamp(String parameterName, Timestamp value) throws OdaException {
		setParameter(parameterName, value);
	}

	public void setTimestamp(int parameterId, Timestamp value) throws OdaException {
		setTimestamp(parameterMetaData.getParameterName(parameterId), value);
	}

	public void setBoolean(String parameterName, boolean value) throws OdaException {
		setParameter(parameterName, value);
	}

	public void setBoolean(int parameterId, boolean value) throws OdaException {
		setBoolean(parameterMetaData.getParameterName(parameterId), value);
	}

	public void setNull(String parameterName) throws OdaException {
		// Unsupported at the moment
	}

	public void setNull(int parameterId) throws OdaException {
		setNull(parameterMetaData.getParameterName(parameterId));
	}

	/**
	 * A later value for the same name overwrites the earlier one. Any name is stored, but
	 * executeQuery only reads the names declared in the static block.
	 */
	private void setParameter(String parameterName, Object value) throws OdaException {
		queryParams.put(parameterName, value);
	}

	/**
	 * Returns the 1-based position in parameterMetaData, or -1 when the name is not declared.
	 */
	public int findInParameter(String parameterName) throws OdaException {
		for (int i = 1; i <= parameterMetaData.getParameterCount(); i++) {
			if (parameterMetaData.getParameterName(i).equals(parameterName)) { return i; }
		}

		return -1;
	}

	public IParameterMetaData getParameterMetaData() throws OdaException {
		return parameterMetaData;
	}

	public void setSortSpec(SortSpec sortBy) throws OdaException {
		throw new UnsupportedOperationException();
	}

	public SortSpec getSortSpec() throws OdaException {
		//since there isn't any SortSpec set return null as indicated in the docs
		return null;
	}

	/**
	 * Reads the username, encoded password and principal pattern from system properties;
	 * getProperty throws if any of them is missing. It then decodes the password, builds the
	 * principal, publishes the principal and credentials as system properties, and finally asks
	 * the login manager for a subject.
	 */
	private static void doTNSQMLogin() throws OdaException {
		String user = getProperty(USERNAME_PROP);

		String encoded = getProperty(PASSWORD_PROP);
		String authPattern = getProperty(LDAP_PATTERN);
		String password = new DefaultPropertyDecoder().decode("password", encoded);

		if (password == null) { throw new OdaException("Invalid encoded password"); }

		// Replaces the first "{0}" with the username. For example, the pattern "uid={0},ou=people"
		// with user "reporter" gives "uid=reporter,ou=people". The username is used as a regex
		// replacement, where '$' and '\' are special.
		String principal = authPattern.replaceFirst("[{]0[}]", user);

		System.setProperty(CREDENTIALS_PROP, password);
		System.setProperty(PRINCIPAL_PROP, principal);

		try {
			// The first assignment of the static logger happens here, before the login manager is
			// obtained.
			logger = LoggingManager.getLogger(KQIHistoryQuery.class);
			LoginManager loginManager = LoginManagerFactory.getLoginManager();
			loginManager.getSubject();

		} catch (Exception e) {
			if (logger.isDebug4On())
				logger.debug4 ("Error logging in: " + e.getMessage());
			// Any failure in the try block, from creating the logger to getting the subject,
			// becomes an OdaException carrying its message.
			throw new OdaException("Error logging in: " + e.getLocalizedMessage());

		}
	}

	/**
	 * Picks the data source in a fixed order: a non-empty SLO name comes first, then any non-null
	 * SLA name, then a model name. If none is given, it throws message 50. The SLO case and the
	 * SLA case without includeKQIData return directly. The SLA case with KQI data and the model
	 * case both fall through to the shared KQI fetch below.
	 */
	private static KQIChartDatum[] getValues(String modelName, String slaName, String slaClauseName,
			String customerName, String sloName, String resourceStr, String rollupLevelName, Date start, Date end,
			boolean includeKQIData) throws OdaException {
		ResourceRollupMatch resMatch = null;

		String[] targetResourceNames = null;
		// For example, "cellA;cellB" gives ["cellA", "cellB"]. The index of each name is what
		// getSLA matches against the element's resources.
		if (resourceStr != null)
			targetResourceNames = resourceStr.split(";");

		KQIChartDatum[] clauseData = null;

		DataRetriever dataRetriever = new DataRetriever();

		KqiModelValue targetModel = null;
		int rollupId = 0;

		// The SLO case returns the retriever's data unchanged; includeKQIData and the rollup level
		// play no part here.
		if (sloName != null && sloName.length() > 0)
		{
			//Case -1.0
			if (logger.isDebug4On())
				logger.debug4 ("SLO Name found, looking up SLO");

			Slo slo = getSLO(sloName);
			if (logger.isDebug4On())
			{	logger.debug4 ("SLO looked up, found: " + slo);
				logger.debug4 ("Looking up kqiModel: " + slo.getModelname());
			}

			targetModel = lookupKQIModel(slo.getModelname());
			if (logger.isDebug4On())
			{	logger.debug4 ("Found kqiModel: " + targetModel);
				logger.debug4 ("Retrieving SLO data ");
			}

			KQIChartDatum[] sloData = dataRetriever.getSLOData (targetModel, sloName, start, end, resourceStr);

			if (logger.isDebug4On())
			{
				logger.debug4("Found SLO data: " + sloData.length);
				logger.debug4 ("Value,\tWeight,\tState,\tWarn,\tViol");
				for (KQIChartDatum datum : sloData)
					logger.debug4 (datum.getValue() + ",\t" + datum.getWeightValue() + ",\t" + datum.getState() + ",\t" +
						datum.getWarningThreshold() + ",\t" + datum.getViolationThreshold());
			}

			return sloData;
		}

		// The SLA is resolved to one clause element whose resources match the names by position,
		// and the clause names the KQI model to load.
		if (slaName != null)
		{
			//Case 0: SLA
			if (logger.isDebug4On())
				logger.debug4 ("SLA Name found, looking up SLA");

			SLAMatch slaMatch = getSLA (slaName, slaClauseName, customerName, targetResourceNames);

			if (logger.isDebug4On())
			{	logger.debug4 ("SLA looked up, found: " + slaMatch);
				logger.debug4 ("Looking up kqiModel: " + slaMatch.clause.getKqiModelName());
			}

			targetModel = lookupKQIModel(slaMatch.clause.getKqiModelName());

			if (logger.isDebug4On())
			{	logger.debug4 ("Found kqiModel: " + targetModel);
				logger.debug4 ("Retrieving clause data ");
			}

			// The window is passed as epoch milliseconds, together with the matched clause and
			// element ids.
			clauseData = dataRetriever.getClauseHistoricalData(targetModel, start.getTime(), end.getTime(),
					slaMatch.clause.getId(), slaMatch.element.getId());
			if (logger.isDebug4On())
			{
				logger.debug4 ("Found clause data: " + clauseData.length);
				logger.debug4 ("Value,\tWeight,\tWarn,\tViol");
				for (KQIChartDatum datum : clauseData)
					logger.debug4 (datum.getValue() + ",\t" + datum.getWeightValue() + ",\t" + datum.getWarningThreshold()
							+ ",\t" + datum.getViolationThreshold());
			}

			if (!includeKQIData)
			{
				if (logger.isDebug4On())
					logger.debug4 ("Not including KQI data");
				return clauseData;
			}
			else
			{
				// The KQI breakdown uses the matched element's own rollup level instead of the
				// rollup_level parameter.
				rollupId = slaMatch.element.getRollupLevel().getId();
			}

		} else if (modelName != null)
		{
			//Case 1: KQIModel
			if (logger.isDebug4On())
				logger.debug4 ("Looking up kqiModel: " + modelName);

			// In the model case, getRollupId checks and resolves the rollup_level parameter
			// against the model.
			targetModel = lookupKQIModel(modelName);

			if (logger.isDebug4On())
				logger.debug4 ("Found kqiModel: " + targetModel);

			if (logger.isDebug4On())
				logger.debug4 ("Resolving resource ids");
			rollupId = getRollupId (targetModel, rollupLevelName);
		}
		else
			throw new OdaException(logger.localise(50, null));

		try {
			if (logger.isDebug4On())
				logger.debug4 ("Retrieving KQI data ");

			// The model's primary key is cast to String as the retriever's model id.
			KQIChartDatum[] kqiData = dataRetriever.getKQIHistoricalData(targetModel, (String) targetModel
					.getEntityKey().getPrimaryKey(), rollupId, targetResourceNames, start, end);

			if (logger.isDebug4On())
			{
				logger.debug4 ("Found KQI data: " + kqiData.length);
				logger.debug4 ("Value,\tWeight,\tWarn,\tViol");
				for (KQIChartDatum datum : kqiData)
					logger.debug4 (datum.getValue() + ",\t" + datum.getWeightValue() + ",\t" + datum.getWarningThreshold()
						+ ",\t" + datum.getViolationThreshold());
			}

			// Here clauseData is null only in the model case; in the SLA case it was filled above.
			if (clauseData == null)
				return kqiData;

			if (logger.isDebug4On())
				logger.debug4 ("Merging Clause and KQI data ");
			// Clause and KQI points are combined by DataRetriever.mergeData.
			KQIChartDatum[] mergedData = DataRetriever.mergeData(clauseData, kqiData);

			if (logger.isDebug4On())
			{
				logger.debug4 ("Merged data: " + mergedData.length);
				logger.debug4 ("Value,\tWeight,\tWarn,\tViol");
				for (KQIChartDatum datum : mergedData)
					logger.debug4 (datum.getValue() + ",\t" + datum.getWeightValue() + ",\t" + datum.getWarningThreshold()
						+ ",\t" + datum.getViolationThreshold());
			}

			return mergedData;
		} catch (OMIllegalStateException e) {
			logger.error(28, e);
			throw new OdaException(logger.localise(28, new Object[] { e.getLocalizedMessage() }));
		}
	}

	/**
	 * Used when neither an SLO nor an SLA is named. It loads the model, derives a missing warning
	 * threshold, resolves the rollup, fetches the KQI history and sets each datum's state from the
	 * model thresholds.
	 */
	private static KQIChartDatum[] getKQIValues (String modelName, String resourceStr, String rollupLevelName, Date start, Date end)
		throws OdaException
	{
		String[] targetResourceNames = null;
		if (resourceStr != null)
			targetResourceNames = resourceStr.split(";");

		DataRetriever dataRetriever = new DataRetriever();

		KqiModelValue targetModel = null;
		int rollupId = 0;

		targetModel = lookupKQIModel(modelName);
		// Must run before the state loop, because getState reads the warning threshold that
		// fixModel may fill in.
		fixModel (targetModel);

		if (logger.isDebug4On())
			logger.debug4 ("Found kqiModel: " + targetModel);

		rollupId = getRollupId (targetModel, rollupLevelName);

		try {
			if (logger.isDebug4On())
				logger.debug4 ("Retrieving KQI data ");

			KQIChartDatum[] kqiData = dataRetriever.getKQIHistoricalData(targetModel, (String) targetModel
					.getEntityKey().getPrimaryKey(), rollupId, targetResourceNames, start, end);

			// Each datum's state is set here; the datum arrays returned by getValues are passed on
			// as DataRetriever built them.
			for (KQIChartDatum datum : kqiData)
				datum.setState (getState(datum, targetModel));

			if (logger.isDebug4On())
			{
				logger.debug4 ("Found KQI data: " + kqiData.length);
				logger.debug4 ("Value,\tWeight,\tWarn,\tViol");
				for (KQIChartDatum datum : kqiData)
				{
					logger.debug4 (datum.getValue() + ",\t" + datum.getWeightValue() + ",\t" + datum.getWarningThreshold()
						+ ",\t" + datum.getViolationThreshold());
				}
			}

			return kqiData;
		} catch (OMIllegalStateException e) {
			logger.error(28, e);
			throw new OdaException(logger.localise(28, new Object[] { e.getLocalizedMessage() }));
		}
	}

	/**
	 * A name that resolves to no SLO raises an OdaException with message 7 inside the try block.
	 * The generic catch below catches that as well and rethrows it as message 27, carrying the
	 * inner message text.
	 */
	private static Slo getSLO (String sloName) throws OdaException
	{
		try {
			SessionLocator locator = SessionLocatorImpl.getSessionLocator();
			SloSessionManagement sloSession = null;
			sloSession = (SloSessionManagement) locator.lookupSession("sqmslo", "LookupSession", "DEFAULT");
			Slo slo = sloSession.getSloByName(sloName);
			if (slo == null)
				throw new OdaException(logger.localise(7, new Object[] { sloName }));
			return slo;
		} catch (Exception e) {
			logger.error(27, e);
			throw new OdaException(logger.localise(27, new Object[] { e.getLocalizedMessage() }));
		}
	}

	/**
	 * Returns the id of the rollup level to report on. With a name given, it looks for the
	 * resource type level with that exact name; with no name, it looks for the model's own rollup
	 * id. A level other than the model's own must appear in the model's rollup formula.
	 */
	private static int getRollupId(KqiModelValue targetModel, String rollupLevelName) throws OdaException
	{
		try {

			EntityKey resTypeKey = null;
			ResourceTypeValue resTypeValue = null;
			CachedResourceType resourceType = null;

			try {
				// Get the Key of ResourceType
				resTypeKey = new ResourceTypeKey();
				// The resource type key comes from the model's foreign key, and the fetched type
				// is wrapped together with its base types.
				resTypeKey.setPrimaryKey(targetModel.getResourceType_FK());

				// get the SessionLocator
				SessionLocator locator = SessionLocatorImpl.getSessionLocator();

				RTManagementSession session = (RTManagementSession) locator.lookupSession("RESOURCETYPE", "Management",
						"DEFAULT");

				// get the Resource Type value
				resTypeValue = session.getResourceType(resTypeKey);

				// wrap it into a CachedResourceType:
				resourceType = toCachedResourceType(session, resTypeValue);

			} catch (Exception e) {
				logger.error(e);
				throw new OdaException(logger.localise(23, new Object[] { e.getLocalizedMessage() }));
			}

			// 1. find the rollup id

			// if rollupName is not null find the rollupLevel in the KQI model
			// with the same name
			RollupLevel rollupLevel = null;
			RollupLevel[] levels = resourceType.getLevels();

			// Takes the first level that matches and stops there.
			for (RollupLevel r : levels) {
				if (rollupLevelName != null) {
					// look for the built rollup
					if (r.getName().equals(rollupLevelName)) {
						rollupLevel = r;
						break;
					}
				} else {
					// look for the KQI model rollup level
					// (specified as rollupId in the model)
					if (r.getId() == targetModel.getRollupId().intValue()) {
						rollupLevel = r;
						break;
					}
				}
			}

			// Message 26 means no level matched, either by name or by the model's rollup id.
			if (rollupLevel == null)
				throw new OdaException(logger.localise(26, new Object[] { resourceType.getName(), rollupLevelName,
						targetModel.getModelName() }));

			// if rollupName is null or out of the KQI model rollup
			// check if KQI model uses the built rollup
			if (rollupLevel.getId() != targetModel.getRollupId().intValue()) {
				RollupFormula rf = targetModel.extractRollupComputation();
				if (rf == null)
					throw new OdaException(logger.localise(25, new Object[] { resourceType.getName(),
							rollupLevel.getName(), targetModel.getModelName() }));

				// get used rollups
				boolean match = false;
				int[][] levelIds = rf.getRollupLevelIds();

				searchId: for (int i = 0; i < levelIds.length; i++) {
					for (int j = 0; j < levelIds[i].length; j++) {
						if (levelIds[i][j] == rollupLevel.getId()) {
							match = true;
							break searchId;
						}
					}
				}

				if (!match)
					throw new OdaException(logger.localise(24, new Object[] { resourceType.getName(),
							rollupLevel.getName(), targetModel.getModelName() }));

			}

			return rollupLevel.getId();

		} catch (OdaException e) {
			throw e;
		} catch (Exception e) {
			logger.error(e);
			throw new OdaException(logger.localise(23, new Object[] { e.getLocalizedMessage() }));
		}
	}

	/**
	 * Resolves one resource key per base type of the model's resource type. targetResourceNames
	 * and rollupIndices are read by base-type position, so they need at least as many entries as
	 * there are base types. For a type that is neither composite, hierarchical nor regular, the
	 * key stays 0.
	 */
	private static ResourceRollupMatch getResourceIds(KqiModelValue targetModel, RollupLevel rollupLevel,
			int[] rollupIndices, String[] targetResourceNames) throws OdaException {
		try {
			EntityKey resTypeKey = null;
			ResourceTypeValue resTypeValue = null;
			CachedResourceType resourceType = null;
			RTManagementSession session = null;

			try {
				// Get the Key of ResourceType
				resTypeKey = new ResourceTypeKey();
				resTypeKey.setPrimaryKey(targetModel.getResourceType_FK());

				// get the SessionLocator
				SessionLocator locator = SessionLocatorImpl.getSessionLocator();

				session = (RTManagementSession) locator.lookupSession("RESOURCETYPE", "Management",
						"DEFAULT");

				// get the Resource Type value
				resTypeValue = session.getResourceType(resTypeKey);

				// wrap it into a CachedResourceType:
				resourceType = toCachedResourceType(session, resTypeValue);
			} catch (Exception e) {
				logger.error(e);
				throw new OdaException(logger.localise(23, new Object[] { e.getLocalizedMessage() }));
			}

			RollupLevel[] rollupLevels = resourceType.getLevels();

			if (rollupLevel == null)
				throw new OdaException(logger.localise(29, new Object[] { targetModel.getModelName() }));

			// find the resources ids depending on the resourceType type
			// (REGULAR, HIERARCHICAL or COMPOSITE)
			CachedResourceType[] basetypes = resourceType.getBaseTypes();
			int[] targetResourceKeys = new int[basetypes.length];
			ResourceTypeValue.Type typeOfRT = resourceType.getType();

			for (int i = 0; i < targetResourceKeys.length; i++) {

				if (ResourceTypeValue.Type.COMPOSITE == typeOfRT) {
					CachedResourceType subResType = toCachedResourceType(session, session
							.getResourceType(basetypes[i].getName()));

					// use the rollup index of the base resource when it is in range,
					// otherwise the base level of the given rollup
					RollupLevel level = rollupLevel.getBaseLevels()[i];
					// For example, if the base type has 3 levels and rollupIndices[i] is 1, its
					// level 1 is used. An index of 3 or more falls back to the i-th base level of
					// the given rollup.
					if (rollupIndices[i] < subResType.getLevels().length)
						level = subResType.getLevels()[rollupIndices[i]];

					targetResourceKeys[i] = getResource(subResType, level, targetResourceNames[i]);

				} else if (ResourceTypeValue.Type.HIERARCHICAL == typeOfRT
						|| ResourceTypeValue.Type.REGULAR == typeOfRT) {
					// use the first rollup index when it is in range,
					// otherwise the given rollup
					RollupLevel level = rollupLevel;
					// For hierarchical and regular types, rollupIndices[0] is used for every
					// position. An index past the level count falls back to the given rollup
					// level.
					int rollupIndex = rollupIndices[0];
					if (rollupIndex < rollupLevels.length)
						level = rollupLevels[rollupIndex];

					targetResourceKeys[i] = getResource(resourceType, level, targetResourceNames[i]);
				}
			}

			return new ResourceRollupMatch(rollupLevel.getId(), targetResourceKeys);

		} catch (OdaException e) {
			throw e;
		} catch (Exception e) {
			logger.error(e);
			throw new OdaException(logger.localise(23, new Object[] { e.getLocalizedMessage() }));
		}
	}

	/**
	 * Finds the first element that matches, in this order: an SLA with this name in the monitored,
	 * tmonitored or terminating lifecycle, then the customer, then the clause name, then the
	 * resources by position. If nothing matches, the error tells which stage failed.
	 */
	private static SLAMatch getSLA (String slaName, String slaClauseName, String customerName,
		String[] resourceNames)
		throws OdaException {
		Clause targetClause = null;

		List slas = null;

		try {
			SessionRegistrar registrar = SessionRegistrar.getSessionRegistrar();
			SlaManagementLocal slaSession = (SlaManagementLocal) registrar.lookupSession("sla.management", "DEFAULT");

			// get slas in [monitored, terminating] scope
			LifecycleScope scope = new LifecycleScope();
			scope.add(Lifecycle.MONITORED);
			scope.add(Lifecycle.TMONITORED);
			scope.add(Lifecycle.TERMINATING);

			List<FilterItem> items = new ArrayList<FilterItem>(1);
			FilterItem item = new FilterItem(); // 1 FilterItem = 1 where statement = element for SlaFilter
			item.addFilteringCriteria(SlaFilter.SlaFilterCriteria.SLA_NAME, slaName);

			items.add(item);
			SlaFilter filter = new SlaFilter(scope, items);

			slas = toList(slaSession.getSlas(filter, SlaView.VIEW_MAXIMUM));
		} catch (Exception e) {
			logger.error(22, e);
			throw new OdaException(logger.localise(22, new Object[] { e.getLocalizedMessage() }));
		}

		// Message 4 covers a name that matches no SLA in the allowed lifecycle states.
		if (slas.size() == 0)
		{
			if (logger.isDebug4On())
				logger.debug4("No matching SLA found with name: " + slaName);
			throw new OdaException(logger.localise(4, new Object[] { slaName }));
		}

		boolean matchedCustomer = false;

		// SLAs with the same name but a different customer are skipped; only customers that match
		// count toward matchedCustomer.
		for (Object obj : slas) {
			Sla sla = (Sla) obj;
			if (!customerName.equals(sla.getCustomer()))
				continue;

			matchedCustomer = true;

			// One array is used for all elements of an SLA. A full match writes every position, so
			// when an element is returned the array holds that element's rollup indices.
			int[] resourceRollupIdxs = new int [resourceNames.length];

			for (Clause clause : sla.getClauses()) {
				if (clause.getName().equals(slaClauseName))
				{
					targetClause = clause;

					for (ClauseElement element : clause.getElements()) {

						boolean matchingElement = true;
						// Only as many positions as there are names are compared. An element with
						// extra resources beyond them can still match, while an element with fewer
						// resources never does.
						for (int i = 0; i < resourceNames.length; i++)
						{
							if (i >= element.getResources().length)
							{
								matchingElement = false;
								break;
							}
							resourceRollupIdxs[i] = element.getResources()[i].getRollupIndex();

							if (!resourceNames[i].equals(element.getResources()[i].getName()))
							{
								matchingElement = false;
								break;
							}
						}
						//at this level we have matching resources, rollupIndexes and SLA + Clause
						if (matchingElement)
						{
							SLAMatch match = new SLAMatch (sla, targetClause, element, resourceRollupIdxs);
							return match;
						}
					}
				}
			}
		}

		//matching criteria can fail either because of a wrong Clause Name or a wrong element resources
		if (!matchedCustomer)
		{
			if (logger.isDebug4On())
				logger.debug4("No matching SLA found with name: " + slaName + " with customer name " + customerName);
			throw new OdaException(logger.localise(6, new Object[] { slaName, customerName }));
		}

		// targetClause stays null only if no SLA with a matching customer had a clause of that
		// name. Otherwise the clause existed and no element's resources matched.
		if (targetClause == null)
		{
			if (logger.isDebug4On())
				logger.debug4("No matching clause found with name: " + slaClauseName);
			throw new OdaException(logger.localise(3, new Object[] { slaClauseName }));
		}

		if (logger.isDebug4On())
			logger.debug4("No matching element found with resources: " + Arrays.toString(resourceNames));


		// For example, ["cellA", "cellB"] becomes "cellA, cellB" in message 5.
		String resourceNameStr = "";
		for (int i = 0; i < resourceNames.length; i++)
		{
			resourceNameStr += resourceNames[i];
			if (i < resourceNames.length - 1)
				resourceNameStr += ", ";
		}

		throw new OdaException(logger.localise(5, new Object[] { resourceNameStr }));
	}

	/**
	 * Pages through the query result 10 models at a time and returns the first model whose name is
	 * exactly equal to modelName. If none matches, it throws message 2. Any exception during the
	 * search is wrapped in an OdaException.
	 */
	private static KqiModelValue lookupKQIModel(String modelName) throws OdaException {
		EntityValueIterator itr = null;

		try {
			// get the locator
			SessionLocator locator = SessionLocatorImpl.getSessionLocator();
			if (logger.isDebug4On())
				logger.debug4("Resolving the KQI Management Session reference");

			KqiModelMultiManagementSession kqiSession = (KqiModelMultiManagementSession) locator.lookupSession(
					"KqiModel", "Management", "DEFAULT");

			KMQueryValue query = (KMQueryValue) kqiSession.makeQueryValue(KMQueryValue.class.getName());

			query.setModelName(modelName);

			String[] array = { "KQI" };

			itr = kqiSession.queryEntityValues(query, array);

			// The loop stops at the first empty page.
			final int size = 10;
			EntityValue[] entities = itr.getNext(size);

			boolean hasItems = entities.length != 0;

			while (hasItems) {
				for (int i = 0; i < entities.length; i++) {
					KqiModelValue model = (KqiModelValue) entities[i];
					String name = model.getModelName();

					if (name.equals(modelName))
						{
						if (logger.isDebug4On())
							logger.debug4 ("Found matching KQI model: " + model + " rollup is " + model.getRollupId());
						return model;
						}
				}

				entities = itr.getNext(size);
				hasItems = entities.length != 0;
			}
		} catch (Exception e) {
			if (logger.isDebug4On())
				logger.debug4 ("Error looking up KQI model: " + e.getLocalizedMessage());
			throw new OdaException (e);
		} finally {
			// The finally block releases the iterator on every path, including the early return of
			// a match. A RemoteException from the release is only logged.
			if (itr != null) {
				try {
					itr.release();
				} catch (RemoteException e) {
					logger.error(e);
				}
			}
		}

		if (logger.isDebug4On())
			logger.debug4("No matching model found with name: " + modelName);
		throw new OdaException(logger.localise(2, new Object[] { modelName }));
	}

	/**
	 * Fills in a missing warning threshold from the violation threshold and the warning level
	 * percentage, and only for the four comparison operators. For example, with GREATER, a
	 * violation threshold of 200 and a level of 10, the warning becomes 200 × 0.9 = 180; with
	 * LOWER it becomes 200 × 1.1 = 220.
	 */
	private static void fixModel(KqiModelValue model) {
		if (model.getWarningThreshold() == null && model.getWarningLevel() != null) {
			if (KqiOperatorTypes.GREATER.equals(model.extractOperator())
					|| KqiOperatorTypes.GREATER_EQUALS.equals(model.extractOperator()))
				model.setWarningThreshold(model.getViolationThreshold() * (1.0 - model.getWarningLevel() / 100.0));
			else if (KqiOperatorTypes.LOWER.equals(model.extractOperator())
					|| KqiOperatorTypes.LOWER_EQUALS.equals(model.extractOperator()))
				model.setWarningThreshold(model.getViolationThreshold() * (1.0 + model.getWarningLevel() / 100.0));
		}
	}

	/**
	 * Checks violation before warning, so a value that crosses both thresholds is reported as
	 * VIOLATION. A null threshold is skipped, and an operator outside the four handled ones always
	 * gives NORMAL.
	 */
	private static KQIChartDatum.STATE getState(KQIChartDatum datum, KqiModelValue model) {
		// Thresholds of a percent-unit model are multiplied by 100 before comparing. For example,
		// with LOWER, a violation threshold of 0.95 becomes 95, and a value of 90 is a VIOLATION
		// because 95 > 90.
		double isPercent = KqiUnitTypes.PERCENT.equals(model.extractUnit()) ? 100. : 1.;
		// compare the value with the thresholds according to the model operator
		if (KqiOperatorTypes.GREATER.equals(model.extractOperator())) {
			if (model.getViolationThreshold() != null
					&& model.getViolationThreshold() * isPercent < datum.getValue())
				return KQIChartDatum.STATE.VIOLATION;
			if (model.getWarningThreshold() != null
					&& model.getWarningThreshold() * isPercent < datum.getValue()) { return KQIChartDatum.STATE.WARNING; }
			return KQIChartDatum.STATE.NORMAL;

		} else if (KqiOperatorTypes.GREATER_EQUALS.equals(model.extractOperator())) {
			if (model.getViolationThreshold() != null
					&& model.getViolationThreshold() * isPercent <= datum.getValue())
				return KQIChartDatum.STATE.VIOLATION;

			if (model.getWarningThreshold() != null
					&& model.getWarningThreshold() * isPercent <= datum.getValue()) { return KQIChartDatum.STATE.WARNING; }
			return KQIChartDatum.STATE.NORMAL;

		} else if (KqiOperatorTypes.LOWER.equals(model.extractOperator())) {
			if (model.getViolationThreshold() != null
					&& model.getViolationThreshold() * isPercent > datum.getValue())
				return KQIChartDatum.STATE.VIOLATION;

			if (model.getWarningThreshold() != null
					&& model.getWarningThreshold() * isPercent > datum.getValue()) { return KQIChartDatum.STATE.WARNING; }
			return KQIChartDatum.STATE.NORMAL;

		} else if (KqiOperatorTypes.LOWER_EQUALS.equals(model.extractOperator())) {
			if (model.getViolationThreshold() != null
					&& model.getViolationThreshold() * isPercent >= datum.getValue())
				return KQIChartDatum.STATE.VIOLATION;
			if (model.getWarningThreshold() != null
					&& model.getWarningThreshold() * isPercent >= datum.getValue()) { return KQIChartDatum.STATE.WARNING; }
			return KQIChartDatum.STATE.NORMAL;
		}

		return KQIChartDatum.STATE.NORMAL;
	}

	/**
	 * Wraps a resource type, and recursively each of its base types, into a CachedResourceType. A
	 * base key that resolves to nothing raises message 200. The method is static synchronized, so
	 * only one thread builds at a time; the recursive calls re-enter the same monitor, which Java
	 * allows.
	 */
	private static synchronized CachedResourceType toCachedResourceType(RTManagementSession session, ResourceTypeValue rt)
			throws OMException {
		String name = rt.getUserLabel();
		// get Base resource type object
		EntityKey[] baseKeys = rt.extractBaseResourceTypes();
		CachedResourceType[] baseTypes = null;
		// If there are no base keys, baseTypes is passed as null rather than as an empty array.
		if (baseKeys != null && baseKeys.length > 0) {
			baseTypes = new CachedResourceType[baseKeys.length];
			for (int i = 0; i < baseKeys.length; i++) {
				ResourceTypeValue resType = session.getResourceType(baseKeys[i]);
				if (resType == null) {
					Object[] params = { baseKeys[i], name };
					throw new OMException(logger.localise(200, params));
				}

				baseTypes[i] = toCachedResourceType(session, resType);
			}
		}

		return new CachedResourceType(name, rt.getEntityKey(), baseTypes, rt.extractRollupLevels(), rt
				.getTotalResourceName(), rt.getTotalResourceKey(), rt.extractBaseResourceRoles(), rt.getType(), rt
				.getAttributes(), rt.getTagsIndex(), rt.getTZIndex());
	}

	/**
	 * Drains the iterator in pages of 100 until an empty page comes back. The finally block
	 * releases the iterator even if a page fetch fails.
	 */
	private static List<com.caldazo.service.spi.transfer.EntityValue> toList(
			com.caldazo.service.spi.transfer.EntityValueIterator it) throws Exception {
		List<com.caldazo.service.spi.transfer.EntityValue> list = new ArrayList<com.caldazo.service.spi.transfer.EntityValue>();
		try {
			com.caldazo.service.spi.transfer.EntityValue[] values = it.getNext(100);
			while (values.length > 0) {
				list.addAll(Arrays.asList(values));
				values = it.getNext(100);
			}
		} finally {
			try {
				it.release();
			} catch (RemoteException e) {
				logger.error(e);
			}
		}

		return list;
	}

	/**
	 * Returns the key of the named resource at the given level of the resource type. A name equal
	 * to the type's total resource returns the total key without any lookup. A lookup that returns
	 * null leads to message 20, and any exception during the lookup to message 21.
	 */
	private static int getResource(CachedResourceType resourceType, RollupLevel level, String resName)
			throws OdaException {
		try {
			// check if resource name is not "TOTAL" resource otherwise
			// total always doesn't exist as a resource
			if (resourceType.getTotalResourceName() != null && resourceType.getTotalResourceName().equals(resName)) { return resourceType
					.getTotalResourceKey(); }

			ResourceManagementSession resSession = null;

			// get session reference ResourceManagementSession from the
			// SessionLocator:
			resSession = (ResourceManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession("RESOURCES",
					"Management", "Default");

			// Get the resource based on resource type, resource name and rollup level
			ResourceValue res = resSession.getResource(resName, resourceType.getName(), level.getName());

			if (res != null)
			{
				if (logger.isDebug4On())
					logger.debug4 ("Found resource: " + res + " with key: " + res.getResourceKey());

				return res.getResourceKey();
			}
		} catch (Exception e) {
			logger.error(21, new Object[] { resName }, e);
			throw new OdaException(logger.localise(21, new Object[] { e.getLocalizedMessage() }));
		}

		if (logger.isDebug4On())
			logger.debug4("No matching resource found with resourceType: " + resourceType.getName() + " and rollup " + level.getName());
		throw new OdaException(logger.localise(20, new Object[] { resourceType.getName(), level.getName() }));
	}

	/**
	 * A missing system property raises an OdaException naming the property, which stops login.
	 */
	private static String getProperty(String propName) throws OdaException {
		String propVal = System.getProperty(propName);

		if (propVal != null) { return propVal; }

		throw new OdaException("Required property " + propName + " not set");
	}

	/**
	 * Null, NaN and infinite values are returned unchanged. Other values are rounded half-even to
	 * n decimals starting from the double's exact binary value. For example, 2.675 is stored as
	 * slightly less than 2.675, so it rounds to 2.67.
	 */
	private static Double roundDouble(Double d, int n) {
		if (d == null || d.isNaN() || d.isInfinite())
			return d;
		BigDecimal bd = new BigDecimal(d.doubleValue());
		bd = bd.setScale(n, BigDecimal.ROUND_HALF_EVEN);
		return bd.doubleValue();
	}

	/**
	 * Pairs a rollup level id with one resource key per base type, as built by getResourceIds.
	 */
	private static class ResourceRollupMatch {
		public int rollupId;
		public int[] resourceIds;

		public ResourceRollupMatch(int rollupId, int[] resourceIds) {
			this.rollupId = rollupId;
			this.resourceIds = resourceIds;
		}
	}

	/**
	 * Result of getSLA: the SLA, clause and element that matched, and the rollup index of each
	 * matched resource position.
	 */
	private static class SLAMatch {
		public Sla sla;
		public Clause clause;
		public ClauseElement element;
		public int[] resourceRollupIdxs;

		public SLAMatch(Sla sla, Clause clause, ClauseElement element, int[] resourceRollupIdxs) {
			this.sla = sla;
			this.clause = clause;
			this.element = element;
			this.resourceRollupIdxs = resourceRollupIdxs;
		}
	}

	/*
	 * Methods of the newer ODA API that this driver does not support: each throws
	 * UnsupportedOperationException, as the ODA contract asks of an unsupported call.
	 */
	public void setObject(String parameterName, Object value) throws OdaException {
		throw new UnsupportedOperationException();
	}

	public void setObject(int parameterId, Object value) throws OdaException {
		throw new UnsupportedOperationException();
	}

	public void setSpecification(QuerySpecification querySpec) throws OdaException {
		throw new UnsupportedOperationException();
	}

	public QuerySpecification getSpecification() {
		throw new UnsupportedOperationException();
	}

	public String getEffectiveQueryText() {
		throw new UnsupportedOperationException();
	}

	public void cancel() throws OdaException {
		throw new UnsupportedOperationException();
	}
}
