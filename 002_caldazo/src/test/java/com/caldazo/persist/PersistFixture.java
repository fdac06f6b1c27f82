/*
 * A JUnit rule that gives each test the session file's database with an empty JOBITEM table.
 * before parses the session resource, builds a MetaDataRegistry from its schema, takes a write
 * connection, has AutoTableCreator validate JOBITEM and then deletes its rows. after deletes the
 * rows again and closes the connection. Tests run SQL through execute, which commits at once, read
 * committed rows through rows, which uses a separate connection, and build data and persistents
 * with item and persistent.
 */
package com.caldazo.persist;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.session.Session;
import com.caldazo.jdbc.session.xml.SessionXMLReader;
import com.caldazo.persist.metadata.MetaDataRegistry;
import com.caldazo.persist.relational.oracle.AutoTableCreator;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.PersistentContent;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

/**
 * The test session file's database (H2 in memory) with an empty JOBITEM table, for the time of a
 * test.
 */
public class PersistFixture extends ExternalResource {

    public static final String SESSION = "resources/persist/session/dbsession.xml";

    public Session session;
    public MetaDataRegistry mapping;
    public GenericPoolConnection connection;

    protected void before() throws Exception {
        SessionXMLReader reader = new SessionXMLReader();
        reader.parse(PersistFixture.class.getClassLoader().getResourceAsStream(SESSION));
        session = reader.getSessionXMLBroker().getSession();
        mapping = new MetaDataRegistry(session.getSchema());
        connection = session.getConnection(PoolType.write);
        AutoTableCreator creator = new AutoTableCreator(mapping);
        // The creator is given the connection before validate, which checks JOBITEM through it.
        creator.setGenericConnection(connection);
        creator.validate("JOBITEM");
        execute("DELETE FROM JOBITEM");
    }

    public void execute(String sql) throws Exception {
        Statement statement = connection.getStatement();
        statement.executeUpdate(sql);
        statement.close();
        // Committing after each statement lets rows(), on another connection, see the change.
        connection.commit();
    }

    /**
     * The committed rows of a table, as another connection sees them.
     */
    public List rows(String table) throws Exception {
        List rows = new ArrayList();
        // A connection separate from the fixture's, so only committed rows are read;
        // try-with-resources closes the result set and then the connection.
        try (Connection other = session.getConnectionDataSource().getConnection();
             ResultSet results = other.createStatement().executeQuery("SELECT * FROM " + table + " ORDER BY PKUID")) {
            int columns = results.getMetaData().getColumnCount();
            while (results.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= columns; i++) {
                    // Columns are joined with |, so values 1, hammer and red give 1|hammer|red; a
                    // SQL NULL is appended as the text null.
                    row.append(i > 1 ? "|" : "").append(results.getString(i));
                }
                rows.add(row.toString());
            }
        }
        System.out.println(table + ": " + rows);
        return rows;
    }

    /**
     * The row data a test works with: property names in upper case, the key under PKUID and the
     * quantity boxed as a Long.
     */
    public static PersistentContent item(String pkUID, String name, String colour, long quantity) {
        PersistentContent item = new PersistentContent();
        item.setPKUID(pkUID);
        item.put("NAME", name);
        item.put("COLOUR", colour);
        item.put("QUANTITY", Long.valueOf(quantity));
        return item;
    }

    /**
     * Each new persistent is an empty BasePersistent subclass; persistent() hands the name and
     * data to this factory's restore.
     */
    public static final GenericPersistentFactory factory = new GenericPersistentFactory() {
        public Persistent getNewPersistent() {
            return new BasePersistent() {
            };
        }
    };

    public static Persistent persistent(String name, PersistentContent data) throws Exception {
        return factory.restore(name, data);
    }

    protected void after() {
        try {
            execute("DELETE FROM JOBITEM");
        } catch (Exception e) {
            // ExternalResource.after cannot throw checked exceptions, so a failed cleanup is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        connection.close();
    }
}
