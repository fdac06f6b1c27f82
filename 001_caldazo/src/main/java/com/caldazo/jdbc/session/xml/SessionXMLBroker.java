/*
 * Collects what a session file describes through callbacks from the element handlers that load
 * registers. A connection element sets the data source and the pool size. Each relation element
 * opens a Relation, which its field elements fill; its end tag appends it to the list. The end of
 * the session element moves the listed relations into the schema of the connection's user and
 * builds the Session over a connection pool. Fields must come inside a relation, and endSession
 * needs a connection read before it.
 */
package com.caldazo.jdbc.session.xml;

import com.caldazo.jdbc.connection.ConnectionDataSource;
import com.caldazo.jdbc.pool.PoolAccess;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.relation.dictionary.RelationException;
import com.caldazo.jdbc.relation.dictionary.Schema;
import com.caldazo.jdbc.relation.dictionary.SchemaBroker;
import com.caldazo.jdbc.relation.dictionary.SchemaNameSpace;
import com.caldazo.jdbc.session.Session;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what a session file describes (the connection and the relations) and builds the
 * session from it. The relations go into the schema of the connection's user.
 */
public class SessionXMLBroker extends GenericSAXBroker {

    /**
     * Null until a connection element is read; endSession refuses to build a session without it.
     */
    protected ConnectionDataSource dataSource = null;

    /**
     * Stays 1 when the connection element has no pool-size attribute.
     */
    protected int poolSize = 1;

    /**
     * Relations that are complete, in file order, waiting for endSession.
     */
    protected final List relations = new ArrayList();

    /**
     * The relation being filled, set only between startRelation and endRelation, so a field
     * outside a relation raises a ParsingException.
     */
    protected Relation relation = null;

    /**
     * Null until endSession has completed.
     */
    protected Session session = null;

    public SessionXMLBroker() {
        load();
    }

    /**
     * Registers one handler per element name; each handler casts the broker back to this class to
     * call it.
     */
    protected void load() {
        elements.add(new XMLSession());
        elements.add(new XMLConnection());
        elements.add(new XMLRelation());
        elements.add(new XMLField());
    }

    public void setConnection(String url, String user, String password, String poolSize) throws ParsingException {
        if (url == null || user == null) {
            throw new ParsingException("The connection needs a url and a user.");
        }
        // A missing password becomes the empty string.
        dataSource = new ConnectionDataSource(url, user, password == null ? "" : password);
        if (poolSize != null) {
            try {
                // For example "4" gives 4; text that is not a number is raised as a
                // ParsingException.
                this.poolSize = Integer.parseInt(poolSize);
            } catch (NumberFormatException e) {
                throw new ParsingException(e);
            }
        }
    }

    public void startRelation(String name) throws ParsingException {
        if (name == null) {
            throw new ParsingException("A relation needs a name.");
        }
        // Stored upper-cased, as field names are in addField.
        relation = new Relation(name.toUpperCase());
    }

    public void addField(String name, String type, String size, String mandatory) throws ParsingException {
        if (relation == null || name == null || type == null) {
            throw new ParsingException("A field needs a relation, a name and a type.");
        }
        // Returns null for a type name that the dictionary does not know.
        TypeDescriptor descriptor = TypeDescriptor.lookup(type);
        if (descriptor == null) {
            throw new ParsingException("Unknown type " + type + " of field " + name);
        }
        try {
            // An absent size becomes 0. Mandatory is true only for "true" in any case; an absent
            // value or any other text gives false.
            relation.add(new FieldDescriptor(name.toUpperCase(), descriptor,
                    size == null ? 0 : Integer.parseInt(size), Boolean.valueOf(mandatory).booleanValue()));
        } catch (RelationException e) {
            throw new ParsingException(e);
        } catch (NumberFormatException e) {
            throw new ParsingException(e);
        }
    }

    public void endRelation() {
        relations.add(relation);
        relation = null;
    }

    /**
     * Builds the session once the whole file has been read.
     */
    public void endSession() throws ParsingException {
        if (dataSource == null) {
            throw new ParsingException("The session file describes no connection.");
        }
        // The schema is chosen by the namespace of the connection's user.
        Schema schema = SchemaBroker.getSchemaBroker().getSchema(SchemaNameSpace.getNameSpace(dataSource.getUser()));
        try {
            for (int i = 0; i < relations.size(); i++) {
                Relation read = (Relation) relations.get(i);
                // a file read again finds its relations already in the schema
                if (schema.lookup(read.getRelationName()) == null) {
                    // Only relations that are newly added get the namespace of the schema.
                    read.setSchemaNameSpace(schema.getSchemaNameSpace());
                    schema.add(read);
                }
            }
        } catch (RelationException e) {
            throw new ParsingException(e);
        }
        // The pool is sized by pool-size, or 1 when it is absent.
        session = new Session(new PoolAccess(dataSource, poolSize), schema);
    }

    public Session getSession() {
        return session;
    }
}
