/*
 * Runs the KQI-history driver end to end against a KqiHistoryStandInServer loaded with
 * StandInData, found through the directory that the DirectoryRule class rule provides. start()
 * runs once before any test: it starts the server, installs the extension registry that holds the
 * driver's plugin.xml, and sets the user name, the Base64 password and the DN pattern as system
 * properties. Most tests go through query(), which builds a fresh connection and query, sets each
 * name=value argument as a string parameter and flattens the rows into strings. Others go through
 * assertFails(), which expects an OdaException carrying a given message number.
 */
package com.ibm.tnsqm.reports.kqihistory.odadriver.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import examples.oda.KqiHistoryReport;
import com.caldazo.stubs.DirectoryRule;
import com.caldazo.stubs.kqihistory.KqiHistoryStandInServer;
import com.caldazo.stubs.kqihistory.StandInData;
import com.ibm.tnsqm.reports.kqihistory.odadriver.impl.util.DataRetriever;
import com.ibm.tnsqm.reports.kqihistory.odadriver.impl.util.KQIChartDatum;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Base64;
import java.util.List;

import org.eclipse.datatools.connectivity.oda.IParameterMetaData;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The driver's jobs against the stand-in servers, found over an in-process directory and RMI.
 */
public class KQIHistoryQueryTest {

    /**
     * The window bounds are whole name=value arguments, so query() can split them like any other
     * parameter.
     */
    private static final String WINDOW_START = "start=17-12-2026 08:00";
    private static final String WINDOW_END = "end=17-12-2026 09:30";

    @ClassRule
    public static DirectoryRule directory = new DirectoryRule();

    private static KqiHistoryStandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new KqiHistoryStandInServer();
        server.start(StandInData.load());
        // Without the registry the driver cannot read its plugin.xml, which the metadata test
        // relies on for parameter and column types.
        KqiHistoryReport.installRegistry();
        // System properties are process-wide, so these credentials stay set for every test in this
        // JVM.
        System.setProperty("com.caldazo.security.auth.username", "reporter");
        // the settings hold the password Base64-encoded, as DefaultPropertyDecoder reads it
        System.setProperty("com.caldazo.security.auth.password",
                Base64.getEncoder().encodeToString("secret".getBytes(StandardCharsets.UTF_8)));
        System.setProperty("com.caldazo.security.auth.pattern", "uid={0},ou=people,o=caldazo");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** Runs the query with the name=value parameters; one row per line, cells separated by " ". */
    private static List<String> query(String... params) throws OdaException {
        // A new Driver and connection per call keeps the tests independent of each other's query
        // state.
        IQuery query = new Driver().getConnection(Driver.ODA_DATA_SOURCE_ID).newQuery(null);
        query.prepare("");
        for (String param : params) {
            // The split is at the first '=', so a value may itself contain '='; a name never can.
            int eq = param.indexOf('=');
            query.setString(param.substring(0, eq), param.substring(eq + 1));
        }
        IResultSet rs = query.executeQuery();
        // Only the time of day is printed, which is enough because every expected row falls in the
        // same window.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        List<String> rows = new ArrayList<String>();
        while (rs.next()) {
            // The seven columns are read by position in metadata order: time, value, weight,
            // warning, violation, unit and weight_unit. Doubles print through Double.toString, so
            // 120 shows as "120.0" and a missing threshold as "NaN".
            rows.add(time.format(rs.getTimestamp(1)) + " " + rs.getDouble(2) + " " + rs.getDouble(3) + " "
                    + rs.getDouble(4) + " " + rs.getDouble(5) + " " + rs.getString(6) + " " + rs.getString(7));
        }
        return rows;
    }

    /** The query ends in an OdaException with the driver's message of that number. */
    private static void assertFails(int code, String... params) {
        try {
            query(params);
            // fail() throws an AssertionError, which the catch below does not take, so a query
            // that succeeds fails the test.
            fail("no OdaException");
        } catch (OdaException e) {
            // The number must end the message or be followed by ':'. For example, "... #51: bad
            // start" matches code 51, but "#510" does not match 51.
            assertTrue(e.getMessage(), e.getMessage().matches(".*#" + code + "(:.*)?"));
        }
    }

    @Test
    public void kqiModelModeGivesTheModelSamplesOfTheWindow() throws Exception {
        List<String> rows = query("model_name=CallDropRate", "resource_name=cell-1", WINDOW_START, WINDOW_END);
        // percent unit: values x100, rounded half-even (0.06125 -> 6.125 -> 6.12); warning derived from the
        // 20% warning level;
        // time-aggregated model: stamped at the interval end; the second 08:15-08:30 sample is dropped
        assertEquals("[08:15 1.23 120.0 4.0 5.0 % count, 08:30 4.57 98.0 4.0 5.0 % count, "
                + "08:45 6.12 87.0 4.0 5.0 % count, 09:00 2.0 110.0 4.0 5.0 % count, "
                + "09:15 3.0 105.0 4.0 5.0 % count]", rows.toString());
    }

    @Test
    public void slaClauseModeGivesTheClauseAssessmentsMergedWithKqiDataOnRequest() throws Exception {
        String[] clause = {"sla_name=Gold", "customer_name=ACME", "sla_clause_name=DropRate", "resource_name=cell-1",
                WINDOW_START, WINDOW_END};
        // Without include_kqi_data only the three clause assessments come back, and their values
        // (1.25, 6.13) differ from the model-mode values (1.23, 6.12) at the same times.
        assertEquals("[08:15 1.25 120.0 4.0 5.0 % count, 08:30 4.57 98.0 4.0 5.0 % count, "
                + "08:45 6.13 87.0 4.0 5.0 % count]", query(clause).toString());

        // The same clause arguments are copied with one extra parameter, so only the merge flag
        // differs between the two queries.
        String[] withKqi = new String[clause.length + 1];
        System.arraycopy(clause, 0, withKqi, 0, clause.length);
        withKqi[clause.length] = "include_kqi_data=TRUE";
        // clause points win at equal times; KQI-only points have no thresholds
        assertEquals("[08:15 1.25 120.0 4.0 5.0 % count, 08:30 4.57 98.0 4.0 5.0 % count, "
                + "08:45 6.13 87.0 4.0 5.0 % count, 09:00 2.0 110.0 NaN NaN % count, "
                + "09:15 3.0 105.0 NaN NaN % count]", query(withKqi).toString());
    }

    @Test
    public void sloModeGivesTheSloAssessments() throws Exception {
        // The SLO is chosen by slo_name alone, with no SLA, customer or clause names.
        assertEquals("[08:15 1.23 120.0 4.0 5.0 % count, 08:30 4.57 98.0 4.0 5.0 % count, "
                + "08:45 6.12 87.0 4.0 5.0 % count]",
                query("slo_name=DropSLO", "resource_name=cell-1", WINDOW_START, WINDOW_END).toString());
    }

    @Test
    public void parameterChecksEndInOdaExceptions() {
        // Each call differs from a valid query in one parameter. Here resource_name is left out.
        assertFails(56, "model_name=CallDropRate", WINDOW_START, WINDOW_END);
        assertFails(51, "model_name=CallDropRate", "resource_name=cell-1", "start=yesterday", WINDOW_END);
        // Giving a period as well does not stop the bad start value from being rejected.
        assertFails(51, "model_name=CallDropRate", "resource_name=cell-1", "period=60", "start=yesterday", WINDOW_END);
        assertFails(52, "model_name=CallDropRate", "resource_name=cell-1", "period=an hour");
        // The model name is the one thing changed here: CallDrop instead of CallDropRate.
        assertFails(2, "model_name=CallDrop", "resource_name=cell-1", "period=60");
    }

    @Test
    public void metadataHasElevenParametersAndSevenColumnsTypedByThePluginXml() throws Exception {
        // The metadata is read without prepare() or any parameters, so it comes from the
        // plugin.xml and not from a query run.
        IQuery query = new Driver().getConnection(Driver.ODA_DATA_SOURCE_ID).newQuery(null);
        IParameterMetaData params = query.getParameterMetaData();
        assertEquals(11, params.getParameterCount());
        assertEquals("rollup_level", params.getParameterName(11));
        // Parameters are counted from 1, so 11 is the last one. Type 12 is the java.sql.Types code
        // for VARCHAR.
        assertEquals(12, params.getParameterType(1));
        IResultSetMetaData columns = query.getMetaData();
        assertEquals(7, columns.getColumnCount());
        // In java.sql.Types, 93 is TIMESTAMP, 8 is DOUBLE and 12 is VARCHAR.
        assertEquals("time 93, value 8, weight_unit 12", columns.getColumnName(1) + " " + columns.getColumnType(1)
                + ", " + columns.getColumnName(2) + " " + columns.getColumnType(2) + ", " + columns.getColumnName(7)
                + " " + columns.getColumnType(7));
    }

    @Test
    public void aModelThatIsNotTimeAggregatedAndNotPercentIsStampedAtTheStartAndOnlyRounded() throws Exception {
        // This model has no weight, so weight is NaN and weight_unit reads "undefined"; its values
        // keep their raw scale, such as 2150.46 ms.
        assertEquals("[08:00 2150.46 NaN 2500.0 3000.0 ms undefined, 08:15 3120.5 NaN 2500.0 3000.0 ms undefined]",
                query("model_name=SetupTime", "resource_name=cell-1", WINDOW_START, WINDOW_END).toString());
    }

    @Test
    public void aRollupLevelMustBeOneTheModelIsComputedAt() throws Exception {
        // At the Region level the resource is a region name rather than a cell, and the weights
        // are larger (950, 990).
        assertEquals("[08:15 2.1 950.0 4.0 5.0 % count, 08:30 3.4 990.0 4.0 5.0 % count]",
                query("model_name=CallDropRate", "resource_name=north", "rollup_level=Region", WINDOW_START, WINDOW_END)
                        .toString());
        // The same model asked for at the Network level is rejected.
        assertFails(24, "model_name=CallDropRate", "resource_name=north", "rollup_level=Network", WINDOW_START,
                WINDOW_END);
    }

    @Test
    public void anSlaOutsideTheMonitoredLifecyclesIsNotFound() {
        // The name and clause arguments are valid except for the SLA, and a period stands in place
        // of a window.
        assertFails(4, "sla_name=Silver", "customer_name=ACME", "sla_clause_name=DropRate", "resource_name=cell-1",
                "period=60");
    }

    @Test
    public void aClausePointWithoutItsKqiTimeLeavesTheLaterClausePointsMerged() {
        // Times are epoch milliseconds, so the clause points sit at 20 and 30 and the KQI points
        // at 15, 30 and 45.
        KQIChartDatum[] clause = {new KQIChartDatum(new Date(20), 1.0, 0, "%"), new KQIChartDatum(new Date(30), 2.0, 0, "%")};
        KQIChartDatum[] kqi = {new KQIChartDatum(new Date(15), 5.0, 0, "%"), new KQIChartDatum(new Date(30), 6.0, 0, "%"),
                new KQIChartDatum(new Date(45), 7.0, 0, "%")};
        KQIChartDatum[] merged = DataRetriever.mergeData(clause, kqi);
        // Traced: 15 has only a KQI point (5.0); at 30 the clause's 2.0 beats the KQI's 6.0; 45 is
        // KQI-only (7.0). The clause point at 20, which has no KQI time, is not among the first
        // three, yet the clause point at 30 after it is still merged.
        assertEquals("5.0 2.0 7.0", merged[0].getValue() + " " + merged[1].getValue() + " " + merged[2].getValue());
    }
}
