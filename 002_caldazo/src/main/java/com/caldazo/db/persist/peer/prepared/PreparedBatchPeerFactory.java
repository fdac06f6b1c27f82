package com.caldazo.db.persist.peer.prepared;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.pool.ConnectionPool;
import com.caldazo.db.persist.metadata.PersistentClassDescriptors;
import com.caldazo.db.persist.peer.PeerException;
import com.caldazo.db.persist.peer.PersistentPeer;
import com.caldazo.db.persist.peer.PersistentPeerFactory;

/**
 * The <code>PreparedBatchPeerFactory</code> is the factory class
 * that builds <code>{@link PersistentPeer PersistentPeer}</code> instances. 
 * The peer class itself is the {@link PreparedBatchPeer PreparedBatchPeer}.   
 * <p>
 * The factory is parameterized in connection pool, descriptors and thresholds. 
 */
public class PreparedBatchPeerFactory
    // *******************************************************************
    // *******************************************************************
    // INITIALIZATION
    // *******************************************************************
	extends PersistentPeerFactory
{
    /**
     * The default <code>threshold</code> for the batch processing in the
     * Prepared Batch output.
     */
    final static int DEFAULT_BATCH_THRESHOLD = 2500;
		
    /** Threshold for the number of rows written to the database in one step. */
    protected int threshold = DEFAULT_BATCH_THRESHOLD;
    
    /** Threshold for the batch size at jdbc driver level. 
     *  This value is passed to the peers that are created. 
     */
    protected int driverThreshold = DEFAULT_BATCH_THRESHOLD;
 
    /**
     * Creates a new <code>PreparedBatchPeerFactory</code> without
     * a connection pool or descriptors.
     */
    public PreparedBatchPeerFactory()
    {
    	// Leaves both thresholds at DEFAULT_BATCH_THRESHOLD.
    	super();
    }

    /**
     * Creates a new <code>PreparedBatchPeerFactory</code>. If 
     * <code>autoCommit</code> is <code>false</code> the threshold is 
     * set to infinite, otherwise both thresholds are
     * set to {@link PreparedBatchPeerFactory#DEFAULT_BATCH_THRESHOLD DEFAULT_BATCH_THRESHOLD}.
     */
    public PreparedBatchPeerFactory(boolean autoCommit)
    {
        super();
        
        if (!autoCommit) {
            // 0 is PreparedBatchPeer.INFINITE_BATCH_THRESHOLD, so peers write only on flush() or
            // prepare(). driverThreshold stays at DEFAULT_BATCH_THRESHOLD.
            threshold = 0;
        }
    }
    
    /**
     * Constructs a new <code>PreparedBatchPeerFactory</code> with a 
     * connection pool and descriptors lookup that will be used as basic 
     * resources to create persistent peers.  
     * The thresholds are set to  {@link PreparedBatchPeerFactory#DEFAULT_BATCH_THRESHOLD
     *        DEFAULT_BATCH_THRESHOLD}.   
     *  
     * @param connectionPool the connection pool to be used for the creation
     * of peers.
     * @param classDescriptors the descriptors that will be used to build 
     * data structures for db operations. 
     */
    public PreparedBatchPeerFactory(ConnectionPool connectionPool, PersistentClassDescriptors classDescriptors) 
    {
        super(connectionPool, classDescriptors);
    }
    
    /**
     * Constructs a new <code>PreparedBatchPeerFactory</code> with a 
     * connection pool and descriptors lookup that will be used as basic 
     * resources to create persistent peers.  
     * <p>
     * The thresholds used by the peers are also passed as parameter. 
     *  
     * @param connectionPool the connection pool to be used for the creation
     * of peers.
     * @param classDescriptors the descriptors that will be used to build 
     * data structures for db operations. 
     * @param threshold the batch threshold in rows
     * @param driverThreshold batch threshold for the jdbc driver in rows
     */
    public PreparedBatchPeerFactory(ConnectionPool connectionPool, PersistentClassDescriptors classDescriptors, 
        int threshold, int driverThreshold) 
    {
        // Runs the two-argument constructor first; the field defaults are then overwritten by the
        // given values.
        this(connectionPool, classDescriptors);
        // Stored unchecked. The peer constructor later raises a threshold of 1 or below, other
        // than 0, to 2, and turns a driverThreshold of 0 or below into 1.
        this.threshold = threshold;
        this.driverThreshold = driverThreshold;
    }
    
    /**
     * Returns an instance of the <code>PersistentPeer</code> to the caller.
     * <p>
     * A connection is retrieved and a new <code>PreparedBatchPeer</code> 
     * is created on it with the thresholds of this factory. 
     *  
     * @return New instance of <code>PersistentPeer</code>
     * @throws PeerException if a new <code>PersistentPeer</code> 
     * instance could not be created
     */
    public PersistentPeer getPersistentPeer() 
    	throws PeerException 
    {
        GenericConnection connection = super.getGenericConnection();
        // Always uses the four-argument peer constructor, so even default thresholds set the
        // driver batch size to 2500 on each new connection. Every peer is a plain
        // PreparedBatchPeer, never an OrderedPreparedBatchPeer.
        return new PreparedBatchPeer(connection, threshold, driverThreshold, 
            classDescriptors);
    }   
}
