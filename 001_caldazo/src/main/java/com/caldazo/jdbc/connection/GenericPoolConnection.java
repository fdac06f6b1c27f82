package com.caldazo.jdbc.connection;

import com.caldazo.jdbc.extension.DriverExtensionManager;
import com.caldazo.jdbc.pool.PoolAccess;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A connection taken from a pool. release() hands it back to the pool; close() closes the
 * physical connection, which the pool then drops instead of handing it out again.
 */
public class GenericPoolConnection {

    protected final PoolAccess pool;

    protected final Connection connection;

    public GenericPoolConnection(PoolAccess pool, Connection connection) {
        this.pool = pool;
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean isClosed() {
        try {
            return connection.isClosed();
        } catch (SQLException e) {
            return true;
        }
    }

    public Statement getStatement() throws ConnectionException {
        try {
            return connection.createStatement();
        } catch (SQLException e) {
            throw new ConnectionException(e);
        }
    }

    public void commit() throws ConnectionException {
        try {
            connection.commit();
        } catch (SQLException e) {
            throw new ConnectionException(e);
        }
    }

    public void rollback() throws ConnectionException {
        try {
            connection.rollback();
        } catch (SQLException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * The driver extensions of this connection, or null when its driver has none.
     */
    public DriverExtensionManager getDriverExtensionManager() {
        return DriverExtensionManager.getDriverExtensionManager(connection);
    }

    public void release() {
        pool.release(this);
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            // already unusable: nothing else to do
        }
    }
}
