package com.caldazo.jdbc.connection;

import java.sql.PreparedStatement;

/**
 * A prepared statement that wraps the driver's own statement; getStatement() gives the driver's
 * statement, for driver-specific calls.
 */
public abstract class MonitoredPreparedStatement implements PreparedStatement {

    protected final PreparedStatement statement;

    protected MonitoredPreparedStatement(PreparedStatement statement) {
        this.statement = statement;
    }

    public PreparedStatement getStatement() {
        return statement;
    }
}
