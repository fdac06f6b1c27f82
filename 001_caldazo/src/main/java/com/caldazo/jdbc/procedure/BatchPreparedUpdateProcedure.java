package com.caldazo.jdbc.procedure;

import com.caldazo.jdbc.expression.Expression;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * An update procedure whose executions are added to the statement's batch; the batch is run by
 * whoever holds the statement (getStatement().executeBatch()).
 */
public class BatchPreparedUpdateProcedure extends PrecompiledProcedure {

    public BatchPreparedUpdateProcedure(Expression expression) {
        super(expression, false);
    }

    public PreparedStatement getStatement() {
        return statement;
    }

    /**
     * Adds one row to the batch.
     *
     * @return null: nothing has run yet
     */
    public ProcedureResult execute(ParameterFinder finder) throws ProcedureException {
        try {
            bind(finder).addBatch();
            return null;
        } catch (SQLException e) {
            throw new ProcedureException(e);
        }
    }
}
