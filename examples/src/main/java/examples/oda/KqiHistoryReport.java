/*
 * Example ODA host for the KQI-history driver: it does the part of a report engine the driver
 * needs, and no more.
 */
package examples.oda;

import com.ibm.tnsqm.reports.kqihistory.odadriver.impl.Driver;

import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDriver;
import org.eclipse.datatools.connectivity.oda.IParameterMetaData;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Installs an Eclipse extension registry holding the ODA dataSource extension point and the
 * driver's plugin.xml, then runs one KQI-history query with the parameters given as name=value
 * arguments and prints the parameter and column metadata and the rows.
 */
public class KqiHistoryReport {

    /**
     * Makes the driver's plugin.xml, read from the driver's own code source, visible to the ODA
     * manifest explorer through the default extension registry.
     */
    public static void installRegistry() throws Exception {
        // createRegistry takes this object as its master token, and addContribution must be given
        // the same object before the registry will accept a contribution.
        Object token = new Object();
        IExtensionRegistry created = RegistryFactory.createRegistry(null, token, null);
        // The plugin.xml next to IDriver supplies the ODA dataSource extension point; the one next
        // to Driver supplies the driver's extension under its data source id.
        contribute(created, token, IDriver.class, "org.eclipse.datatools.connectivity.oda");
        contribute(created, token, Driver.class, Driver.ODA_DATA_SOURCE_ID);
        // From here on, RegistryFactory.getRegistry() in this JVM returns the registry built
        // above.
        RegistryFactory.setDefaultRegistryProvider(() -> created);
    }

    private static void contribute(IExtensionRegistry registry, Object token, Class<?> owner, String bundle)
            throws Exception {
        // The code source is either a jar or a class directory. For example, file:/lib/driver.jar
        // becomes jar:file:/lib/driver.jar!/plugin.xml, while file:/build/classes/ resolves to
        // file:/build/classes/plugin.xml.
        URL location = owner.getProtectionDomain().getCodeSource().getLocation();
        URL pluginXml = location.getPath().endsWith(".jar") ? new URL("jar:" + location + "!/plugin.xml")
                : new URL(location, "plugin.xml");
        try (InputStream in = pluginXml.openStream()) {
            // The bundle name serves as both contributor and namespace. Passing false means the
            // contribution is not persisted, and a false result means the XML could not be read.
            if (!registry.addContribution(in, ContributorFactorySimple.createContributor(bundle), false, bundle, null,
                    token)) {
                throw new IllegalStateException("Could not read " + pluginXml);
            }
        }
    }

    /**
     * Driver, connection, query with its parameters set by name, rows.
     */
    public static void run(String[] parameters, PrintStream out) throws OdaException {
        IConnection connection = new Driver().getConnection(Driver.ODA_DATA_SOURCE_ID);
        // The connection is opened before any query is made, and the finally block closes it even
        // when a query step throws.
        connection.open(null);
        try {
            IQuery query = connection.newQuery(null);
            query.prepare("");

            // Parameter and column metadata are printed before any value is set, showing what the
            // plugin.xml declares. Indexes start at 1.
            IParameterMetaData params = query.getParameterMetaData();
            out.println("parameters: " + params.getParameterCount());
            for (int i = 1; i <= params.getParameterCount(); i++) {
                out.println("  " + i + " " + params.getParameterName(i) + " " + params.getParameterTypeName(i)
                        + " (type " + params.getParameterType(i) + ")");
            }
            IResultSetMetaData columns = query.getMetaData();
            out.println("columns: " + columns.getColumnCount());
            for (int i = 1; i <= columns.getColumnCount(); i++) {
                out.println("  " + i + " " + columns.getColumnName(i) + " " + columns.getColumnTypeName(i)
                        + " (type " + columns.getColumnType(i) + ")");
            }

            for (String parameter : parameters) {
                int eq = parameter.indexOf('=');
                // An argument without '=' would give eq = -1; it is turned into an OdaException
                // here so that main reports it like any driver error.
                if (eq < 0) {
                    throw new OdaException("Parameter must be given as name=value: " + parameter);
                }
                query.setString(parameter.substring(0, eq), parameter.substring(eq + 1));
            }
            IResultSet rows = query.executeQuery();
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            out.println("rows:");
            while (rows.next()) {
                // Unlike the test, the columns are read by name, so this loop does not depend on
                // their order.
                out.println("  " + time.format(rows.getTimestamp("time")) + " value=" + rows.getDouble("value")
                        + " weight=" + rows.getDouble("weight") + " warning=" + rows.getDouble("warning")
                        + " violation=" + rows.getDouble("violation") + " unit=" + rows.getString("unit")
                        + " weight_unit=" + rows.getString("weight_unit"));
            }
            // The result set and query are closed only on the success path; the connection is
            // closed in every case.
            rows.close();
            query.close();
        } finally {
            connection.close();
        }
    }

    public static void main(String[] args) throws Exception {
        installRegistry();
        try {
            run(args, System.out);
        } catch (OdaException e) {
            System.out.println("OdaException: " + e.getMessage());
            System.exit(1);
        }
        System.exit(0);
    }
}
