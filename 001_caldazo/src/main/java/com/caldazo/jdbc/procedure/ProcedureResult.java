package com.caldazo.jdbc.procedure;

import java.sql.ResultSet;

/**
 * What an executed procedure gave: the rows of a query, or the row count of an update.
 */
public class ProcedureResult {

    protected final ResultSet results;

    protected final int updateCount;

    public ProcedureResult(ResultSet results) {
        this.results = results;
        this.updateCount = -1;
    }

    public ProcedureResult(int updateCount) {
        this.results = null;
        this.updateCount = updateCount;
    }

    public ResultSet getAsResultSet() {
        return results;
    }

    public int getUpdateCount() {
        return updateCount;
    }
}
