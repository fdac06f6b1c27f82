/*
 * Reads a session file into a Session, picks the schema of relations to map, and builds from them
 * the metadata registry and a Server that keeps at most the given number of idle peers. The
 * relations come from the session's own schema unless a schema name is given, in which case it is
 * looked up through the schema broker. Descriptors are then registered with that server one by
 * one.
 */
package com.caldazo.persist.component;

import com.caldazo.jdbc.relation.dictionary.Schema;
import com.caldazo.jdbc.relation.dictionary.SchemaBroker;
import com.caldazo.jdbc.relation.dictionary.SchemaNameSpace;
import com.caldazo.jdbc.session.Session;
import com.caldazo.jdbc.session.xml.SessionXMLReader;
import com.caldazo.lang.CTIllegalArgumentException;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.metadata.GenericPersistentDescriptor;
import com.caldazo.persist.metadata.MetaDataRegistry;
import com.caldazo.persist.relational.PersistentMapping;
import com.caldazo.persist.server.Server;
import com.caldazo.xml.sax.util.XMLReader;

import java.io.InputStream;

/**
 * Builds the server of persistence sessions from a session file (connection and relations). The
 * relations are looked up in the schema of the given name, or of the connection's user.
 */
public class GenericSessionBuilder {

    /** Idle peers a server keeps by default. */
    public static final int MAX_PEERS = 4;

    protected Server server = null;

    protected PersistentMapping mapping = null;

    public GenericSessionBuilder(String sessionFile) throws CTIllegalArgumentException, PersistenceException {
        this(sessionFile, null, MAX_PEERS);
    }

    public GenericSessionBuilder(String resource, String schema) throws CTIllegalArgumentException, PersistenceException {
        this(resource, schema, MAX_PEERS);
    }

    /**
     * Both shorter constructors land here with maxPeers of 4; the second also passes a null
     * schema, which means the session's own schema.
     */
    public GenericSessionBuilder(String resource, String schema, int maxPeers)
            throws CTIllegalArgumentException, PersistenceException {
        if (resource == null) {
            throw new CTIllegalArgumentException("The session file is null.");
        }
        Session session = open(resource);
        Schema relations = session.getSchema();
        if (schema != null) {
            // A given name replaces the session's schema; an unknown name fails instead of falling
            // back to it.
            relations = SchemaBroker.getSchemaBroker().lookup(SchemaNameSpace.getNameSpace(schema));
            if (relations == null) {
                throw new CTIllegalArgumentException("Unknown schema " + schema);
            }
        }
        // The mapping is built before the server because the server is given it.
        mapping = new MetaDataRegistry(relations);
        server = new Server(session, mapping, maxPeers);
    }

    protected static Session open(String resource) throws PersistenceException {
        // The stream is closed by try-with-resources; any parse or open failure becomes a
        // PersistenceException.
        try (InputStream input = XMLReader.open(resource)) {
            SessionXMLReader reader = new SessionXMLReader();
            reader.parse(input);
            return reader.getSessionXMLBroker().getSession();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Registers the descriptor with the server: its container, and its table made ready.
     */
    public void register(GenericPersistentDescriptor descriptor) throws PersistenceException {
        server.register(descriptor);
    }
}
