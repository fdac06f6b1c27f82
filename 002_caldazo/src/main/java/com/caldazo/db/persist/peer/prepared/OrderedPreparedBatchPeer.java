package com.caldazo.db.persist.peer.prepared;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.procedure.BatchPreparedUpdateProcedure;
import com.caldazo.db.persist.metadata.PersistentClassDescriptors;

import java.util.Collections;
import java.util.Comparator;

/**
 * This is an extension of the {@link PreparedBatchPeer} that sorts the
 * procedures with a given comparator before the batch is executed at
 * the database, so that they are executed in a specific order.
 */
public class OrderedPreparedBatchPeer
    // *******************************************************************
    // *******************************************************************
    // INITIALIZATION
    // *******************************************************************
    extends PreparedBatchPeer
{
    /**
     * Orders the entries of proceduresToCommit, so it must accept whatever procedures the base
     * peer registers; the cast at the debug log expects BatchPreparedUpdateProcedure instances.
     */
    private final Comparator procedureComparator;
 
    /**
     * Creates a new <code>OrderedPreparedBatchPeer</code>.
     */
    public OrderedPreparedBatchPeer(
        GenericConnection connection,
        PersistentClassDescriptors classDescriptors, 
        Comparator procedureComparator)
    {
        super(connection, classDescriptors);
        this.procedureComparator = procedureComparator;
	}
    
    /**
     * Creates a new <code>OrderedPreparedBatchPeer</code> with
     * a specific value for the thresholds.
     */
    public OrderedPreparedBatchPeer( 
        GenericConnection connection, 
        int threshold, 
        int driverThreshold,
        PersistentClassDescriptors classDescriptors, 
        Comparator procedureComparator)
    {
        super(connection, threshold, driverThreshold, classDescriptors);
        this.procedureComparator = procedureComparator;
	}

    // *******************************************************************
    // *******************************************************************
    // COMMITTING 
    // *******************************************************************
	/**
     * Sorts the prepared statements that will be executed as a 
     * batch with the comparator given at construction. 
     */
	protected void sortProcedures() 
    {
        // Runs inside executeBatch, before any statement executes, so the comparator decides which
        // statement's batch reaches the database first. Collections.sort is stable, so procedures
        // the comparator ranks equal keep their registration order.
        Collections.sort(proceduresToCommit, procedureComparator);

        // If Debug4 is On then log
        if (super.category.isDebug4On()) { 
			StringBuffer buffer = new StringBuffer();
            buffer.append("OrderedPreparedBatchPeerFactory: sorted procedures: ");
            int size = proceduresToCommit.size();
            for (int i=0; i < size; i++) {
            	buffer.append("\n\t");
            	// The same cast that executeBatch applies to every registered procedure.
            	buffer.append(((BatchPreparedUpdateProcedure) proceduresToCommit.get(i)).getQuery());
            }
            super.category.debug4(buffer.toString());
        }   
	}
}
