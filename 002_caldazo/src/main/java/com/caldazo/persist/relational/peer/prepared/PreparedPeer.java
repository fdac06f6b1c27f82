package com.caldazo.persist.relational.peer.prepared;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.expression.Expression;
import com.caldazo.jdbc.expression.ExpressionException;
import com.caldazo.jdbc.procedure.ParameterFinder;
import com.caldazo.jdbc.procedure.PrecompiledProcedure;
import com.caldazo.jdbc.procedure.ProcedureResult;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptors;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.ObjectDeletionException;
import com.caldazo.persist.ObjectModifiedException;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.peer.PeerExpressionBuilder;
import com.caldazo.persist.peer.PeerReleaseListener;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.relational.NamedContentFinder;
import com.caldazo.persist.relational.NullContentFinder;
import com.caldazo.persist.relational.PersistentMapping;
import com.caldazo.persist.relational.procedure.ProcedureDelete;
import com.caldazo.persist.relational.procedure.ProcedureFind;
import com.caldazo.persist.relational.procedure.ProcedureReload;
import com.caldazo.persist.relational.procedure.ProcedureType;
import com.caldazo.persist.relational.procedure.ProcedureTypes;
import com.caldazo.persist.relational.procedure.ProcedureUpdate;
import com.caldazo.persist.relational.procedure.Procedures;
import com.caldazo.persist.relational.sql.PeerSQLExpressionBuilder;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.ContentFactory;
import com.caldazo.persist.util.Contents;
import com.caldazo.persist.util.PersistentContents;
import com.caldazo.transaction.common.TransactionException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Prepared Peer takes advantage of creating prepared
 * statements (PrecompiledProcedure). These PrecompiledProcedures, one for every
 * operation type, are indexed by persistent
 * name (table it operates on) in the prepared statement registry. Then, if
 * prepared statement is found in registry, it's reused passing new parameter
 * values to the statement, and executing it again, else,
 * <code> PreparedPeer </code> build the proper prepared statement (using Expression builder)
 * for the database, preparing it and putting into the registry. Operation names
 * (not persistent names) include:
 * <ul>
 * <li>select, find and reload : select all and where
 * <li>findPK : select based on primary key condition
 * <li>insert : just insert
 * <li>update : just update
 * <li>delete : just delete
 * </ul>
 * 
 * @see PersistentPeer
 */
public class PreparedPeer implements PersistentPeer {

    public final static int PKINDEX = 0;

    /** Connection from pool. */
    protected GenericPoolConnection connection = null;

    /** Allows access to ready prepared statements. */
    protected PreparedManager registry = null;

    /** Used to set content to prepared statements. */
    protected NamedContentFinder finder = null;

    /** Expression builder to create dynamic SQL statements */
    protected PeerExpressionBuilder builder = null;

    /**
     * Listener notified when the peer is released. If it's null, releasing
     * the peer closes it.
     */
    protected PeerReleaseListener listener = null;

    /** Logger */
    protected CTLogger category = null;

    /**
     * PreparedPeer manages persistence operations with prepared statements
     * registry. It needs a
     * <code>generic</code> connection or physical connection, and a
     * <code>mapping</code> to know which tables compose the object model, and
     * object entities to know how to build and execute prepared statements.
     * 
     * @param connection a generic pool connection
     * @param mapping configuration object with information to persist entities
     * @throws PeerException if the generic connection is null or closed.
     */
    public PreparedPeer(GenericPoolConnection connection, PersistentMapping mapping) throws PeerException {
        super();

        // The logger is created first because setGenericPoolConnection logs through it when it
        // rejects a connection.
        category = LoggingManager.getLogger(this.getClass());

        // A null or closed connection throws here, before the registry, finder and builder exist,
        // so no peer is ever built without a live connection.
        setGenericPoolConnection(connection);

        registry = new PreparedManager(mapping);
        finder = new NamedContentFinder();
        builder = new PeerSQLExpressionBuilder(mapping);

    }

    /**
     * Sets the pool connection used by this peer.
     * @param connection the generic pool connection
     * @throws PeerException if the connection is null or closed.
     */
    public void setGenericPoolConnection(GenericPoolConnection connection) throws PeerException {
    	if( connection == null) {
    		// "The generic pool connection is null."
    		category.error(136);
    		throw new PeerException("The generic pool connection is null.");
    	}
    	if( connection.isClosed()) {
    		// "The generic pool connection is closed."
			category.error(137);
			throw new PeerException("The generic pool connection is closed.");
    	}
        // The field is assigned only after both checks pass, so a rejected connection leaves the
        // previous one in place.
        this.connection = connection;
    }
    
    /**
     * This method doesn't do anything.
     */
    public void prePrepare() throws PersistenceException {}

    /**
     * This method doesn't do anything.
     */
    public void postPrepare() throws PersistenceException {}

    /**
     * <code>commit</code> connection.
     */
    public void commit() throws TransactionException {
        if( category.isDebug4On()) {
        	category.debug4("Committing on the prepared peer");
        }
        try {
            // Any failure is logged and then rethrown wrapped, so callers only ever see a
            // TransactionException.
            connection.commit();
        } catch (Exception e) {
        	category.error(e);
            throw new TransactionException(e);
        }
    }

    /**
     * <code>rollback</code> connection.
     */
    public void rollback() throws TransactionException {
        if( category.isDebug4On()) {
        	category.debug4("Rolling back on the prepared peer");
        }
        try {
            connection.rollback();
        } catch (Exception e) {
        	category.error(e);
            throw new TransactionException(e);
        }
    }

    /**
     * Updates the persistent with the given content. The content must contain
     * primary key descriptors.
     * 
     * @param persistent an object which modifiedis part of a logical object
     *          model.
     * @param data contains data to solve procedure parameters.
     * @throws ObjectModifiedException if there is no update.
     * @throws PersistenceException if there is any other persistence premise.
     */
    public void update(Persistent persistent, Content data) throws ObjectModifiedException, PersistenceException {

    	// Note: Each time, when the class tries to update the object, 
    	// a new instance is created, which is inefficient.

        // The procedure name is built from the content keys without PKUID
        Object pkUID = data.remove("PKUID");

        // PKUID is left out of the name, so every distinct set of updated columns gets its own
        // cached statement.
        ProcedureUpdate type = new ProcedureUpdate(data.toKeyString());
        // PKUID is put back before setParameter, so both the builder and the parameter finder
        // still see it.
        data.put("PKUID", pkUID);// reuse it after!
        type.setParameter(data);

        modify(persistent.getName(), data, type);

    }

    /**
     * Deletes the object in database with the given content. The content must
     * contain primary key descriptors.
     */
    public void delete(Persistent persistent, Content data) throws ObjectDeletionException, PersistenceException {

        modify(persistent.getName(), data, ProcedureTypes.delete);

    }

    /**
     * Deletes from persistent matching the given filter.
     */
    public void delete(String persistent, FilterExpression filter) throws ObjectDeletionException, PersistenceException {

        // The filter text is part of the procedure name, so each different filter text caches its
        // own statement. A null filter throws in getFilter before getParameterFinder is reached.
        ProcedureDelete type = new ProcedureDelete(this.getFilter(filter));
        type.setParameter(filter);

        delete(persistent, type, filter.getParameterFinder());

    }

    /**
     * Inserts the given object in database.
     */
    public void insert(Persistent persistent, Content data) throws PersistenceException {

        modify(persistent.getName(), data, ProcedureTypes.insert);
    }

    /**
     * Inserts the given objects fields in map in database, with specified
     * persistent name. You can use this method when no persistent is
     * available, only its name.
     */
    public final void insert(String persistent, Content data) throws PersistenceException {
        modify(persistent, data, ProcedureTypes.insert);
    }

    /**
     * Reloads all objects matching the filter expression into the Peer's
     * contents.
     */
    public Contents reload(String persistent, FilterExpression filter) throws PersistenceException {

        // The filter text keys the cached statement here as well; the values are supplied by the
        // filter's parameter finder.
        ProcedureReload type = new ProcedureReload(getFilter(filter));
        type.setParameter(filter);

        return select(persistent, type, filter.getParameterFinder());

    }

    /**
     * Reloads all objects for the given persistent entity name into the Peer's
     * contents.
     */
    public Contents reload(String persistent) throws PersistenceException {

        return select(persistent, ProcedureTypes.select, NullContentFinder.finder);
    }

    /**
     * Finds all objects matching the FilterExpression into the Peer's contents.
     */
    public Contents find(String persistent, FilterExpression filter) throws PersistenceException {

        String filterStr = getFilter(filter);

        // An empty filter falls back to the unfiltered select and shares its cached statement. No
        // statement is cached with an empty condition.
        if (filterStr.length() == 0) {
            return find(persistent);
        }

        ProcedureType type = new ProcedureFind(filterStr);
        type.setParameter(filter);

        return select(persistent, type, filter.getParameterFinder());

    }

    /**
     * Finds all objects for the given persistent entity name into the Peer's
     * contents.
     */
    public Contents find(String persistent) throws PersistenceException {

        return select(persistent, ProcedureTypes.select, NullContentFinder.finder);
    }

    /**
     * Returns the single object matching the primary key values contained in
     * data.
     */
    public Content findByPK(String persistent, Content data) throws PersistenceException {
    	
        // The finder field is shared with modify and is overwritten on every call.
        finder.setDataContent(data);

        Contents contents =  select(persistent, ProcedureTypes.findPK, finder);
        
        // No matching row returns null. If several rows match, only the first one is returned.
        if( contents.size() == 0 ) return null;
        
        return contents.get(0);
    }

    /**
     * Sets the listener to be notified when this peer is released.
     */
    public void setPeerReleaseListener(PeerReleaseListener listener) {
        this.listener = listener;
    }

    /**
     * Releases this peer. If a listener is set it is notified, otherwise the
     * peer is closed.
     */
    public void release() {
        // The peer is either handed to the listener or closed, never both.
        if (listener == null) {
            close();
        } else {
            listener.release(this);
        }
    }

    /**
     * Closes this peer by releasing its pool connection.
     */
    public void close() {
        if (connection == null) {
            return;
        }
        connection.release();
    }

    /**
     * Executes a modify operation for the given persistent type and procedure
     * type. Then, it looks up in registry to get a ready prepared statement
     * through
     * <code>Procedures</code>. If there is no procedure the new statement has
     * to be built and then shared in registry.
     */
    protected void modify(String name, Content data, ProcedureType type) throws PersistenceException {

        /*
         * Gets a entity cell of procedures for a particular persistent entity
         * type identified by <code>name</code>.
         */
        Procedures procedures = registry.lookup(name);

        /*
         * Looks up in procedures cell, which contains all prepared procedures
         * for <code>name</code>.
         */
        PrecompiledProcedure procedure = procedures.lookup(type);

        // The cache key is the ProcedureType, matched by class and name only. The statement is
        // built from the parameter of the first type seen with that name.
        if (procedure == null) {
            /* Never been there, then build expression. */
            Expression expression = type.build(name, builder);

            /* Create prepared statement for connection. */
            procedure = registry.getUpdateProcedure(expression, connection);

            /*
             * Put prepared procedure in cell, so it couldn't need to prepare
             * for next call.
             */
            procedures.add(type, procedure);
        }

        /* Represents statement values. */
        finder.setDataContent(data);

        // The procedure is closed in finally whether or not it succeeds. The debug line is written
        // only after a successful execute.
        try {
            /* Sets the connection the procedure runs on. */
            procedure.setGenericConnection(connection);

            /* Once parameters are set, executes statement as an update. */
            procedure.execute(finder);

            if (category.isDebug4On()) {
            	category.debug4(type.getName() + " : " + name + " : " + data);
            }
        } catch (Exception e) {
            // The message arguments are the persistent name, the operation name and the cause's
            // message.
            Object[] args = { name, type.getName(), e.getMessage() };
            throw new PersistenceException(category.error(138, args));
        } finally {
            procedure.close();
        }
    }

    /**
     * Executes a query operation for the given persistent type and procedure
     * type. Then, it looks up in registry to get a ready prepared statement
     * through
     * <code>Procedures</code>. If there is no procedure then the new statement
     * has to be built and then shared in registry.
     */
    protected Contents select(String persistent, ProcedureType type, ParameterFinder finder) throws PersistenceException {

        /*
         * Gets a entity cell of procedures for a particular persistent type
         * identified by <code>name</code>.
         */
        Procedures procedures = registry.lookup(persistent);

        /*
         * Looks up in procedures cell, which contains all prepared procedures
         * for <code>name</code>.
         */
        PrecompiledProcedure procedure = procedures.lookup(type);

        if (procedure == null) {
            /* Never been there, then build expression. */
            Expression expression = type.build(persistent, builder);

            /* Create prepared statement for connection. */
            procedure = registry.getQueryProcedure(expression, connection);

            /*
             * Put prepared procedure in cell, so it couldn't need to prepare
             * for next call.
             */
            procedures.add(type, procedure);
        }

        /*
         * Every class entity has it own content factory !
         */
        ContentFactory factory = registry.getContentFactory(persistent);

        // If the procedure returns no result, the caller gets this empty collection rather than
        // null.
        Contents contents = new PersistentContents();

        /* It is useful to find out which columns are part of the query. */
        Relation relation = procedures.getRelation();

        /* Result set of the query */
        ResultSet results = null;

        try {
            /* Sets the connection the procedure runs on. */
            procedure.setGenericConnection(connection);

            /* Once parameters are set, executes statement as a query. */
            ProcedureResult result = procedure.execute(finder);

            // A null result leaves the contents empty.
            if (result != null) {
                results = result.getAsResultSet();

                /*
                 * Metadata serves to know which columns the query returns.
                 */
                ResultSetMetaData metadata = results.getMetaData();

                int columns = metadata.getColumnCount();

                /*
                 * Load every descriptor the persistent object has, it's easier
                 * to find whether descriptor holds a column which is in result
                 * set.
                 */
                FieldDescriptors fieldDescriptors = relation.getFieldDescriptors();
                int numFds = fieldDescriptors.size();

                /*
                 * Maps query columns to field descriptors, in the same order
                 * as in the result set to avoid searches per row.
                 */
                FieldDescriptor[] fds = new FieldDescriptor[columns];

                // Find proper located columns to field descriptors mapping
                for (int i = 0; i < columns; ++i) {
                    // JDBC columns are 1-based while fds is 0-based. Names are upper-cased, so a
                    // field name must be upper-case to match; for example, column "id" becomes
                    // "ID".
                    String columnName = metadata.getColumnName(i + 1).toUpperCase();

                    /* Find descriptor which matches the column */
                    for (int j = 0; j < numFds; j++) {
                        FieldDescriptor fd = fieldDescriptors.get(j);

                        String fdsName = fd.getFieldName();

                        // Matching is exact and case-sensitive, and the first matching descriptor
                        // wins.
                        if (fdsName.equals(columnName)) {
                            fds[i] = fd;
                            break;
                        }
                    }

                    // A column without a descriptor is skipped in every row; it is not an error.
                    if (fds[i] == null) {
                        /* Descriptor has not been found */
                        if( category.isDebug4On()) {
                        	category.debug4("Descriptor not found for column: " + columnName);
                        }
                    }

                } // end descriptor to columns mappings

                /* Reuse field descriptor */
                FieldDescriptor field = null;

                /* Every query result maps to a content */
                Content content = null;

                /* For each query result */
                while (results.next()) {

                    /* Creates a new content for specific type */
                    content = factory.makeContent();

                    /* Values start from 1 to columns count */
                    for (int index = 1; index <= columns; ++index) {
                        /* Finds the descriptor. Some columns don't have one ! */
                        field = fds[index - 1];

                        // getTypedResult must run before wasNull, which reports only the most
                        // recently read column.
                        if (field != null) {
                            /* Gets column value through the descriptor */
                            Object obj = field.getTypedResult(results);

                            /* Null column values are left out of the content */
                            if (!results.wasNull()) {
                                content.put(field.getFieldName(), obj);
                            }
                        }
                    }

                    // Every row adds a content, even one that is empty because all of its columns
                    // were null or unmapped.
                    contents.add(content);
                }
            }
        } catch (Exception e) {
        	// The full exception is logged before it is wrapped under message 139.
        	category.error(e);
            Object[] args = { persistent, type.getName(), e.getMessage() };
            throw new PersistenceException(category.error(139, args));
        } finally {
            /* Close results */
            close(results);

            // The result set is closed first, then its procedure.
            procedure.close();
        }

        return contents;
    }

    /**
     * Executes a delete operation for the given persistent type and procedure
     * type. Then, it looks up in registry to get a ready prepared statement
     * through
     * <code>Procedures</code>. If there is no procedure the new statement has
     * to be built and then shared in registry.
     */
    private void delete(String persistent, ProcedureType type, ParameterFinder finder) throws PersistenceException {

        /*
         * Gets a entity cell of procedures for a particular persistent type
         * identified by <code>name</code>.
         */
        Procedures procedures = registry.lookup(persistent);

        /*
         * Looks up in procedures cell, which contains all prepared procedures
         * for <code>name</code>.
         */
        PrecompiledProcedure procedure = procedures.lookup(type);

        // This follows the same caching rule as modify, and the statement is prepared as an
        // update.
        if (procedure == null) {
            /* Never been there, then build expression. */
            Expression expression = type.build(persistent, builder);

            /* Create prepared statement for connection. */
            procedure = registry.getUpdateProcedure(expression, connection);

            /*
             * Put prepared procedure in cell, so it couldn't need to prepare
             * for next call.
             */
            procedures.add(type, procedure);
        }

        try {
            /* Sets the connection the procedure runs on. */
            procedure.setGenericConnection(connection);

            /* Executes statement as an update with the filter parameters. */
            procedure.execute(finder);

        } catch (Exception e) {
            Object[] args = { persistent, type.getName(), e.getMessage() };
            throw new PersistenceException(category.error(139, args));
        } finally {
            procedure.close();
        }
    }

    /**
     * Closes the given result set.
     */
    protected void close(ResultSet results) {
        // results is still null when the query failed early or returned no result.
        if (results == null) {
            return;
        }
        // Close errors are swallowed, so cleanup in finally cannot replace the exception being
        // thrown.
        try {
            results.close();
        } catch (SQLException e) {}
    }

    /**
     * Builds an string that represents the given filter expression.
     */
    protected String getFilter(FilterExpression filter) throws PersistenceException {

        // A null filter is rejected here, so callers never call methods on it.
        if (filter == null) {
        	// "The filter expression is null."
        	category.error(140);
			throw new PersistenceException("The filter expression is null.");
        }

        try {
            // Formatting errors reach callers only as PersistenceException.
            return filter.format();
        } catch (ExpressionException e) {
            throw new PersistenceException(e);
        }
    }
    
    
    /**
     * For connection information handling.
     * @return java.sql.Connection the real connection
     */
    public Connection getConnection() {
    	// This returns the pool connection's underlying JDBC connection.
    	return connection.getConnection();
    }

}
