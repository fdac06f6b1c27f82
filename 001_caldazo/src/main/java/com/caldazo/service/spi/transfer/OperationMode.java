package com.caldazo.service.spi.transfer;

import java.io.ObjectStreamException;
import java.util.Iterator;

/**
 * Table that defines session/stream operation modes on how operations are
 * executed. Each operation specifies operation mode for indicate
 * success/failure action of the operation. There are two categories of
 * operation modes: <b>Batch operation mode</b>. The session performs the
 * operation for each entity and returns a status for each entity. A Batch
 * failure will not interrupt execution of the other entities.
 *
 * <b>Atomic operation mode</b>. The session performs a all-or-nothing strategy,
 * i.e. either all operations are performed or none of them. All operations will
 * be encapsulated in a database transaction
 */

public final class OperationMode extends com.caldazo.util.Enum {

    /**
     * Operation executed as a batch operation. No rollback of successfully
     * executed entity operation if a failure occurs for one entity. The failure
     * object will not be returned to the caller.
     */
    public static final OperationMode BATCH_BEST_EFFORT =
            new OperationMode(0, "Batch Best Effort");

    /**
     * Operation executed as a batch operation. No rollback of successfully
     * executed entity operation if a failure occurs for one entity. If failure
     * occurs, the operation mode will be broken and the already executed
     * successfull operations and the failur object/s will be passed as object
     * array to the caller.
     */
    public static final OperationMode BATCH_RETURN_UPON_FAILURE =
            new OperationMode(1, "Batch return upon failure");

    /**
     * Operation executed as atomic operation. If a failure occurs for one
     * operation, all previously successfully executed operations will be rolled
     * back. The failure will be passed as an event if the session supports
     * events. Otherwise failure handling has to be manually switched on for the
     * affected entity.
     */
    public static final OperationMode ATOMIC_BEST_EFFORT =
            new OperationMode(2, "Atomic best effort");

    /**
     * Operation executed as an atomic operation. If a failure occurs for one
     * operation, all previously successfully executed operations will be rolled
     * back and the already executed successfull operations and the failur
     * object/s will be returned to the caller as object array.
     */
    public static final OperationMode ATOMIC_RETURN_UPON_FAILURE =
            new OperationMode(3, "Atomic return upon faiure");

    /**
     * Table of all operation mode objects.
     */
    private static final OperationMode[] values =
            {BATCH_BEST_EFFORT,
             BATCH_RETURN_UPON_FAILURE,
             ATOMIC_BEST_EFFORT,
             ATOMIC_RETURN_UPON_FAILURE};


    /**
     * Creates new operation object.
     *
     * @param ordinal Ordinal number of the operation mode object
     * @param description Description of operation mode
     */
    private OperationMode(int ordinal, String description) {
        // readResolve indexes values by the inherited ordinal, so the number passed here must
        // equal this constant's position in values.
        super(ordinal, description);
    }


    /**
     * Iterator over all constants
     *
     * @return all OperationMode objects
     */
    public final Iterator iterator() {
        // values is declared after the four constants, so they are already set when it is built;
        // placing it above them would fill it with nulls. It must list every constant.
        return new EnumIterator(this, BATCH_BEST_EFFORT, values);
    }


    /**
     * Ensures singleton when serialized
     *
     * @return Single instance of enum type
     * @exception ObjectStreamException If a problem occurs during
     * deserialization
     */
    protected final Object readResolve()
            throws ObjectStreamException {
        // Swaps a deserialized copy for the shared constant so identity comparison keeps working;
        // for example ordinal 2 returns ATOMIC_BEST_EFFORT. An ordinal outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException rather than ObjectStreamException.
        return values[ordinal];
    }
}
