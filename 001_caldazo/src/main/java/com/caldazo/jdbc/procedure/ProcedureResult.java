package com.caldazo.jdbc.procedure;

import java.sql.ResultSet;

/**
 * What an executed query gave: its rows.
 */
public class ProcedureResult {

    protected final ResultSet results;

    public ProcedureResult(ResultSet results) {
        this.results = results;
    }

    public ResultSet getAsResultSet() {
        return results;
    }
}
