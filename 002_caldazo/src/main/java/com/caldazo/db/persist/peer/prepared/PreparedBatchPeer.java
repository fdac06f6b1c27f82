package com.caldazo.db.persist.peer.prepared;

import com.caldazo.db.jdbc.connection.ConnectionException;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.extension.DriverExtensionManager;
import com.caldazo.db.jdbc.procedure.BatchPreparedUpdateProcedure;
import com.caldazo.db.jdbc.procedure.BatchPreparedUpdateProcedureFactory;
import com.caldazo.db.jdbc.procedure.PrecompiledProcedure;
import com.caldazo.db.jdbc.procedure.PrecompiledProcedureFactory;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.metadata.PersistentClassDescriptors;
import com.caldazo.transaction.common.TransactionException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The <code>PreparedBatchPeer</code> is a concrete 
 * <code>PreparedPeer</code> that adds each row to the batch of the 
 * {@link PrecompiledProcedure PrecompiledProcedure} it was executed with.
 * <p>
 * When the threshold is reached, or when <code>flush()</code> is called, the 
 * <code>executeBatch()</code> method is called on all the PreparedStatements 
 * registered with the procedures. If anything was executed, the 
 * <code>commit()</code> method of the connection is called.
 * <p>
 * As you can see, this is intended to provide improved performance at batch operations. 
 */
public class PreparedBatchPeer
   // *******************************************************************
   // *******************************************************************
   // INITIALIZATION
   // *******************************************************************
	extends PreparedPeer 
{
   /** 
    * Infinite batch size threshold - only commit explicitly after all items were inserted, 
    * no matter how long that may take. Be careful when using this, as it might cause problems.   
    */
   final static int INFINITE_BATCH_THRESHOLD = 0;
    
  	/** The number of items that still have to be written to the database. */
    private int pending = 0;
    
    /** Threshold for the number of rows that are written to the database in one step. 
     *  A threshold of 0 means that all the items are written to the database in one commit. 
     */
    private int threshold = 2500;
    
    /** Threshold for the batch size at jdbc driver level. 
     *  This value is passed to the driver as the connection default batch size. 
     */
    private int driverCommitThreshold = 2500;
    
    /** Holds the procedures that must be committed as batch. */
    protected final List proceduresToCommit = new ArrayList();

    // This is the short class name of the Peer class.
    // Used to format logs.
    private String shortClassName = null;

    /**
     * Creates a new <code>PreparedBatchPeer</code> with
     * the <code>threshold</code> and <code>driverThreshold</code> parameters
     * set to {@link PreparedBatchPeerFactory#DEFAULT_BATCH_THRESHOLD DEFAULT_BATCH_THRESHOLD}.
     */
    public PreparedBatchPeer(
		GenericConnection connection, 
		PersistentClassDescriptors classDescriptors)
    {
        // Only the field defaults apply here (2500 rows, 2500 driver). The driver extension
        // manager is never consulted, so the connection keeps its own default batch size.
        super(connection, classDescriptors);
        
        if (category.isDebug4On()){
        	category.debug4("Created " + getClassName() + " with thresholds set to "
            	+ (threshold == INFINITE_BATCH_THRESHOLD ? "infinite" : 
					"default: " + threshold)    
        		+ "/" + driverCommitThreshold);
        }
    }
    
    /**
     * Creates a new <code>PreparedBatchPeer</code> with
     * a specific value for the thresholds.
     */
    public PreparedBatchPeer( 
        GenericConnection connection, 
        int threshold, 
        int driverThreshold, 
        PersistentClassDescriptors classDescriptors)
    {
        super(connection, classDescriptors);              
        
        // Store the commit threshold
        if (threshold < 2 && threshold != INFINITE_BATCH_THRESHOLD){
            // A threshold of 1 or below, other than 0, becomes 2. For example, -5 and 1 both give
            // 2, while 0 stays infinite and only flush() or prepare() will write.
            this.threshold = 2;
        } else{
            this.threshold = threshold;
        }
        // Store the driver specific commit threshold
        if (driverThreshold <= 0) {
            // Disable driver threshold if explicitly set to 0 or below
            this.driverCommitThreshold = 1;
        } else {
            // Values of 0 or below were already mapped to 1, which the check below treats as
            // "leave the driver alone".
            this.driverCommitThreshold = driverThreshold;    
        }
        
        // Set the commit threshold at driver level
        try {
            // A failure anywhere in this block is only logged as error 344. The peer is still
            // built and runs with whatever batch size the connection already had.
            DriverExtensionManager dem = 
                this.connection.getDriverExtensionManager();
            if (dem != null){
                if (category.isDebug4On()) {
                    category.debug4(getClassName() + 
                        ": Connection initial default batch size is : " + 
                        dem.getConnectionDefaultBatchSize(this.connection));
                }
                // A driver threshold of exactly 1, whether given or mapped from 0 or below, skips
                // the call, so the connection's default batch size is unchanged.
                if (this.driverCommitThreshold > 1) {
                    dem.setConnectionDefaultBatchSize(this.connection, 
                        this.driverCommitThreshold);
                    if (category.isDebug4On()) {
                        category.debug4(getClassName() + 
                            ": set Connection batch size to " + 
                            this.driverCommitThreshold);
                    }
                }
            }
        } catch (Exception secex) {
            // Problem setting the commit threshold at driver level
            // Log the error and continue
            super.category.error(344, secex);
        }
        
        if (category.isDebug4On()){
        	category.debug4("Created  " + getClassName() + " with thresholds set to: "
            	+ (this.threshold == INFINITE_BATCH_THRESHOLD ? "infinite" : 
					"default: " + this.threshold)    
        		+ "/" + driverCommitThreshold);        
        }
    }

    /** 
     * Returns a factory for batch prepared update procedures. 
     */
    protected PrecompiledProcedureFactory getPrecompiledProcedureFactory() 
    {
		// executeBatch casts every registered procedure to BatchPreparedUpdateProcedure, so the
		// procedures built by this factory must be of that type.
		return new BatchPreparedUpdateProcedureFactory();
	}
    
    // *******************************************************************
    // *******************************************************************
    // TRANSACTION CALLBACK INTERFACE
    // *******************************************************************
    /** 
     * Nothing to do at begin time apart from logging.  
     */ 
    public void begin()
        throws TransactionException
    {
        // Write on debug stream
        if (super.category.isDebug4On()){
            super.category.debug4("Pre prepare of the " + getClassName());
        }
    }

    /** 
     * Flushes the pending batch, which also commits the connection if 
     * anything was executed. 
     * 
     * @throws TransactionException problem on preparing the transaction
     */
    public void prepare()
        throws TransactionException
   	{
        // Write on debug stream
        if (super.category.isDebug4On()){
            super.category.debug4("Post prepare of the " + getClassName());        
        }
        try {
            // commit() does nothing, so this flush is where the remaining rows are executed and
            // committed. The SQL state of the failure is kept in the TransactionException.
            flush();
        } catch (PersistenceException pe){
            // propagate the already encapsulated exception with the SQL state
            throw new TransactionException(pe, pe.getSQLState());
        }        
   	}

    /**
     * Executes the procedure with the given values, which adds the row 
     * to the batch of the procedure, and executes the batch once the 
     * threshold is reached.  
	 * 
	 * @throws PersistenceException problem writing object
     */
    protected void executeProcedure(PrecompiledProcedure procedure, Object[] values)
        throws PersistenceException
    {
        try {
            // Execute 
            procedure.execute(connection, values);
        } catch (Exception exception) {
            // Closing the registry discards rows already added to the batch of every registered
            // procedure, not only this one, because they are closed without executeBatch.
            String error = super.category.error(
		        346, 
                new Object[] { procedure.getQuery(), Arrays.asList(values) }, 
                exception);   
            // Clear the prepared statements registry
            clearPreparedStatementsRegistry();
            // Clear pending
            pending = 0;
            // propagate
            throw new PersistenceException(error);
        }

        // If the procedure is not in the committing procedures list add it
        if (!proceduresToCommit.contains(procedure)) {
            // contains() uses equals, so each procedure is registered once and its batch is
            // executed once per executeBatch however many rows it holds.
            proceduresToCommit.add(procedure);
        }
     
        if (category.isDebug4On()){
            category.debug4("Added new row to batch prepared statement '" 
                + procedure.getQuery() + ", values - " + Arrays.asList(values));
        }

        // Increment the pending registrations        
        pending++;
            
        // After adding values...
		if (threshold != INFINITE_BATCH_THRESHOLD && pending >= threshold) {
		    // ... in case where batch has reached threshold, execute and start anew
			if (category.isDebug3On()){
			    category.debug3(getClassName() + ": executing batch based on threshold " + threshold);
			}
			// executeBatch also commits, so every threshold crossing is its own commit. Rows
			// committed here are not undone by a later rollback().
			executeBatch();
         }             
    }

    /**
     * <p>
     * The <code>executeBatch()</code> method will execute the batch statements into 
     * the database and then it will be followed by a <code>commit()</code> statement. 
     * If the commit goes well, the method ends, if the commit fails 
     * the exception is caught and propagated.
     *
     * @throws PersistenceException if the <code>executeBatch()</code> or the 
     * <code>commit()</code> operations fail.
     */
    protected void executeBatch() 
        throws PersistenceException
    {
        if (super.category.isDebug4On()){
            super.category.debug4("Executing the Prepared Batch at " + pending);
        }
        
        // Becomes true only after at least one statement executed. With an empty list, or only
        // null statements, no commit is issued.
        boolean commitNeeded = false;
        // Run the PreparedStatement that corresponds to the procedure
        if (!proceduresToCommit.isEmpty()){
            // Sort procedure instances. No operation in base version
            sortProcedures();

            // Iterates in registration order unless sortProcedures reordered the list.
            Iterator procIterator = proceduresToCommit.iterator();
            BatchPreparedUpdateProcedure pcProcedure = null;
            while (procIterator.hasNext()) {
                pcProcedure = 
                    (BatchPreparedUpdateProcedure) procIterator.next();
                try {
                    if (pcProcedure.getStatement() != null) {
                        if (super.category.isDebug3On()) {
                            super.category.debug3("Executing batch prepared statement: " + pcProcedure);
                        }
                        // Locks the underlying connection, as executeCommit and rollback do, so
                        // the batch execution is never interleaved with a commit or rollback on
                        // the same connection through this class.
                        synchronized(connection.getConnection()){
                            pcProcedure.getStatement().executeBatch();
                            // As soon as there's an insert, a commit is needed
                            commitNeeded = true;
                        }
                    } else {
                        // A procedure without a statement is logged and skipped; its rows are
                        // dropped when the list is cleared at the end.
                        category.error(383);
                    }              
                } catch (SQLException e) {
                    // Statements executed earlier in this loop are not committed here. All
                    // registered procedures are closed, the list is emptied and the row count is
                    // reset before the exception propagates.
                    category.error(333, 
                        new Object[]{e.getMessage()}, e);
                    // Clear the prepared statements registry if something went wrong
                    clearPreparedStatementsRegistry();
                    // Clear registered procedures
                    proceduresToCommit.clear();
                    // Clear pending
                    pending = 0;
                    // Propagate
                    throw new PersistenceException(e, e.getSQLState());    
                }    
            }
        }
        // A flush with nothing pending therefore costs no round trip for a commit.
        if (commitNeeded){
            // Call commit only if there was something written in the database
            try {
                executeCommit();
            } catch (TransactionException ex) {
                String error = category.error(347, ex);
                throw new PersistenceException(error);
            }
        }
                
        if (category.isDebug3On()){
            // pending still holds the number of rows just written, since it is reset only below.
            category.debug3(pending + " rows were inserted by prepared batch using " 
                + proceduresToCommit.size() + " statements.");
        }
        // Declare queue empty
        proceduresToCommit.clear();
        // There are no more pending registrations
        pending = 0;
    }
 
    /**
     * Commits the connection. If the commit fails a 
     * <code>TransactionException</code> is propagated. 
     * 
     * @throws TransactionException if the <code>commit()</code> statement fails.
     */
    public void executeCommit()  
        throws TransactionException
    {
        // Write on debug stream
        if (super.category.isDebug4On()){
            super.category.debug4("Committing the batch connection.");
        }
        try{
            // Same lock as the batch execution, so a commit cannot run while a batch is being sent
            // on this connection.
            synchronized(connection.getConnection()) {
                // Should not impose atomicity 
                connection.commit();
            }
    	} catch (Exception exception){
            // Log the error
    		category.error(347, exception);
            // Propagate the exception
            throw new TransactionException(exception);
        }
    }

    /**
     * Nothing to do at commit. The commit is performed in 
     * <code>executeBatch()</code>. 
     * 
     * @throws TransactionException problem on committing the transaction
     */
	public void commit()
		throws TransactionException 
	{}

    /**
     * Calls rollback on the connection.
     * 
     * @throws TransactionException if the transaction could not be rolled back
     */
    public void rollback() 
        throws TransactionException
    {
        // Write on debug stream
        if (super.category.isDebug4On()){
            super.category.debug4("Rolling back the batch connection.");
        }
        // Try to rollback        
        try {
            // Same lock as executeBatch and executeCommit. It only undoes rows not yet committed
            // at a threshold.
            synchronized(connection.getConnection())
            {
                // Should not impose atomicity 
                connection.rollback();
            }
        }
        // Catch the thrown exception        
        catch(ConnectionException exception)
        {
            // Call the category error and return the complete message
            String error = 
                super.category.error(335, exception);
            // Propagate the exception
            throw new TransactionException(error);
        }
    }
        
    /** 
     * Clears the prepared statements and closes the peer.
     */
    public void close()
    {
        // Clear the threshold prepared statements
        clearPreparedStatementsRegistry();
        // Close the peer        
        super.close();
    }

    // *******************************************************************
    // *******************************************************************
    // PUBLIC INTERFACE (POST INITIALIZATION/COMMIT)
    // *******************************************************************
    /**
     * Executes the pending batch. 
     */
    public void flush()
        throws PersistenceException
    {
        if (super.category.isDebug4On())
        {
            super.category.debug4("Call to " + getClassName()+ " flush().");
        }
        
        // Safe to call with nothing pending: executeBatch then skips both execution and commit and
        // just resets the counters.
        executeBatch();
    }
    
    // *******************************************************************
    // *******************************************************************
    // UTILITIES
    // *******************************************************************
    /**
     * Sorts the prepared statements that will be executed as a 
     * batch according to the definition of that sorting algorithm. 
     */
    protected void sortProcedures()
    {}
        
    /**
     * Closes the procedures registered for commit, clears 
     * that list and releases the class descriptors. 
     */
    private final void clearPreparedStatementsRegistry()
    {
        // Clean-up the procedures created so far
        Iterator procIterator = proceduresToCommit.iterator();
        // Procedures are closed without executing their batches, so any rows still batched on them
        // are lost. The class descriptors are released afterwards as well.
        PrecompiledProcedure pcProcedure = null;
        while (procIterator.hasNext()) {
            pcProcedure = 
                (PrecompiledProcedure) procIterator.next();
            pcProcedure.close();            
        }
        // Empty procedures list
        proceduresToCommit.clear();
        // Release descriptors
        super.classDescriptors.release();
    }

    /**
     * Returns the name of the runtime class of this peer without 
     * the package name.
     *
     * @return The short name of the peer class
     */
    private String getClassName()
    {
        // Computed once and cached. getClass() gives the runtime class, so a subclass logs its own
        // name: "...prepared.OrderedPreparedBatchPeer" becomes "OrderedPreparedBatchPeer". A class
        // with no package keeps its full name, since lastIndexOf returns -1.
        if (shortClassName == null)
        {
            String fullName = getClass().getName();
            shortClassName = fullName.substring(fullName.lastIndexOf('.') + 1);
        }
        return shortClassName;
    }
}
