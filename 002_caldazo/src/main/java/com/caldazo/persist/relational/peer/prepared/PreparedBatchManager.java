/*
 * Replaces the registry's update procedures with batch ones, and keeps query procedures and
 * everything else from PreparedManager.
 */
package com.caldazo.persist.relational.peer.prepared;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.expression.Expression;
import com.caldazo.jdbc.procedure.BatchPreparedUpdateProcedure;
import com.caldazo.jdbc.procedure.PrecompiledProcedure;
import com.caldazo.persist.relational.PersistentMapping;

/**
 * A procedure registry whose update procedures add their rows to a batch.
 */
public class PreparedBatchManager extends PreparedManager {

    public PreparedBatchManager(PersistentMapping mapping) {
        super(mapping);
    }

    public PrecompiledProcedure getUpdateProcedure(Expression expression, GenericPoolConnection connection) {
        // Each call makes a new batch procedure bound to the given connection. Only updates are
        // batched; queries still run at once.
        PrecompiledProcedure procedure = new BatchPreparedUpdateProcedure(expression);
        procedure.setGenericConnection(connection);
        return procedure;
    }
}
