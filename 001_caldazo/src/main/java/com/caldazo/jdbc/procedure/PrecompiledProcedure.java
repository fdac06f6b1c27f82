package com.caldazo.jdbc.procedure;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.expression.Expression;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * A prepared statement built from an expression. It is prepared once per connection and kept;
 * each execution binds the values the finder gives for the expression's parameters.
 */
public class PrecompiledProcedure {

    protected final Expression expression;

    protected final boolean query;

    protected GenericPoolConnection connection = null;

    protected PreparedStatement statement = null;

    protected Connection preparedOn = null;

    public PrecompiledProcedure(Expression expression, boolean query) {
        this.expression = expression;
        this.query = query;
    }

    public String getQuery() {
        return expression.getSQL();
    }

    public void setGenericConnection(GenericPoolConnection connection) {
        this.connection = connection;
    }

    /**
     * The statement, prepared on the current connection (again, if the connection changed).
     */
    protected PreparedStatement prepare() throws SQLException {
        Connection current = connection.getConnection();
        if (statement == null || preparedOn != current) {
            release();
            statement = current.prepareStatement(getQuery());
            preparedOn = current;
        }
        return statement;
    }

    /**
     * Binds the parameter values the finder gives.
     */
    protected PreparedStatement bind(ParameterFinder finder) throws SQLException, ProcedureException {
        PreparedStatement prepared = prepare();
        List parameters = expression.getParameters();
        for (int i = 0; i < parameters.size(); i++) {
            Parameter parameter = (Parameter) parameters.get(i);
            parameter.getType().setParameter(prepared, i + 1, finder.getParameterValue(parameter));
        }
        return prepared;
    }

    /**
     * @return the rows of a query; null for an update
     */
    public ProcedureResult execute(ParameterFinder finder) throws ProcedureException {
        try {
            PreparedStatement prepared = bind(finder);
            if (query) {
                return new ProcedureResult(prepared.executeQuery());
            }
            prepared.executeUpdate();
            return null;
        } catch (SQLException e) {
            throw new ProcedureException(e);
        }
    }

    /**
     * Ends one execution: the bound values are cleared, the statement is kept for the next one.
     */
    public void close() {
        if (statement == null) {
            return;
        }
        try {
            statement.clearParameters();
        } catch (SQLException e) {
            release();
        }
    }

    /**
     * Closes the statement.
     */
    public void release() {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                // the statement is dropped either way
            }
        }
        statement = null;
        preparedOn = null;
    }

    public String toString() {
        return getQuery();
    }
}
