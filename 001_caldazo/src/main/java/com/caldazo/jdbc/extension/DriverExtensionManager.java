package com.caldazo.jdbc.extension;

import com.caldazo.jdbc.connection.GenericPoolConnection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Driver-specific settings of a connection. Only the Oracle driver has them (its default
 * execute-batch size); other drivers get no manager.
 */
public class DriverExtensionManager {

    private static final DriverExtensionManager instance = new DriverExtensionManager();

    /**
     * The manager for the driver of this connection, or null when the driver has no extension.
     */
    public static DriverExtensionManager getDriverExtensionManager(Connection connection) {
        try {
            return connection.isWrapperFor(oracle.jdbc.OracleConnection.class) ? instance : null;
        } catch (SQLException e) {
            return null;
        }
    }

    public int getConnectionDefaultBatchSize(GenericPoolConnection connection) throws SQLException {
        return connection.getConnection().unwrap(oracle.jdbc.OracleConnection.class).getDefaultExecuteBatch();
    }

    public void setConnectionDefaultBatchSize(GenericPoolConnection connection, int size) throws SQLException {
        connection.getConnection().unwrap(oracle.jdbc.OracleConnection.class).setDefaultExecuteBatch(size);
    }
}
