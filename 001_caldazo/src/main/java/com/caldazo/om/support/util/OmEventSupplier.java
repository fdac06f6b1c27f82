/*
 * Command-line tool that builds an entity value event generator by reflection, generates batches
 * of events on a DataGenerator thread, and publishes them to a JMS topic in serialised groups.
 * main calls initPublisher, which parses the numeric arguments, builds the generator and creates
 * the publisher connection; startEventGeneration then starts the generator thread. Each generated
 * event passes through fireEvent into batchQueue. A BatchWorker thread, started on the first
 * event, drains the queue when a timer or size limit is reached and packs each group into one
 * BytesMessage. Shutdown must happen in order: main joins the generator, waits until the queue is
 * empty, then release stops the worker before shutting down the connection.
 */
package com.caldazo.om.support.util;

import com.caldazo.concurrent.Event;
import com.caldazo.concurrent.Queue;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.jms.JMSPublisherConnection;
import com.caldazo.lang.CTByteArrayOutputStream;

import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

public final class OmEventSupplier {

    /**********************************************************************
     * Constants and application arguments.
     **********************************************************************/
    protected static final String LDAP_PREFIX = "cn=";
    /**
     * Configuration name passed with the "om" key to the configuration manager lookup in
     * initPublisher.
     */
    protected static final String DEFAULT = "default";
    /**
     * Name of the string property that batchDispatch sets on each published message, carrying the
     * entity type given as the first argument.
     */
    protected static final String ENTITYTYPE = "EntityType";
    protected static final String EVENTTYPE = "EventType";

    /**
     * Raw argument strings, kept unparsed; initPublisher parses the numeric ones, and
     * theGeneratorStr is the class name loaded by reflection.
     */
    private final String entityType;
    private final String theGeneratorStr;
    private final String eventType;
    private final String nbEventsStr;
    private final String nbBatchStr;
    private final String batchDelayStr;

    /**********************************************************************
     * Private data members.
     **********************************************************************/
    private final PrintStream debugStream;
    /**
     * Set only by a successful initPublisher and cleared by startEventGeneration right after the
     * thread starts, so a caller that needs the thread must read it before starting, as main does.
     */
    private DataGenerator theDataGenerator = null;
    /**
     * These three stay 0 when their argument does not parse; a nbBatch of -1 makes generation run
     * without end, and nbEventsPerBatch also drives the timing report in batchDispatch.
     */
    private int nbEventsPerBatch = 0;
    private int nbBatch = 0;
    private int delayBatch = 0;
    /**
     * Passed as the String argument of the generator's (String, Integer) constructor when that
     * constructor exists; empty when no seventh argument is given.
     */
    private final String generatorId;
    private OmEntityValueEventGenerator theGenerator = null;

    /**
     * Only checked for presence; the connection itself is built from the entity type.
     */
    private String jmsConfig = "";
    /**
     * Created at the end of initPublisher; BatchWorker takes its topic session and publisher from
     * it, and release shuts it down.
     */
    private JMSPublisherConnection jmsPublisherConnection = null;

    /**
     * Only stores the arguments; nothing is parsed or connected until initPublisher, so an
     * instance is not ready to generate before that call returns true.
     */
    private OmEventSupplier(String omEntityType,
                            String omEventGenerator,
                            String theEventType,
                            String nbEventsPerBatch,
                            String nbBatch,
                            String batchDelay,
                            String generatorName,
                            PrintStream theDebugStream) {

        this.entityType = omEntityType;
        this.theGeneratorStr = omEventGenerator;
        this.eventType = theEventType;
        this.nbEventsStr = nbEventsPerBatch;
        this.nbBatchStr = nbBatch;
        this.batchDelayStr = batchDelay;
        this.debugStream = theDebugStream;
        this.generatorId = generatorName;
    }

    /****************************************************************
     * Application entry point. An optional seventh argument gives
     * the generator name.
     ****************************************************************/
    public static void main(String[] args) {

        // Fewer than six arguments print the usage text and exit with status -1; arguments beyond
        // the seventh are ignored.
        if (args.length < 6) {
            System.err.println("Usage: OmEventSupplier <OM Entity Type> <Event Type> <Event Decoding class name> <Nb Batch> <Nb Events per Batch> <Batch Delay>.");
            System.exit(-1);
        }

        String generatorName = "";
        if (args.length > 6) {
            generatorName = args[6];
            if (generatorName == null) {
                generatorName = "";
            }
        }

        PrintStream debug = System.out;
        // Maps the command line onto the constructor parameters: args[1] is the event type,
        // args[2] the generator class name, args[3] the number of batches and args[4] the events
        // per batch, matching the usage text.
        OmEventSupplier sub = new OmEventSupplier(args[0], args[2], args[1], args[4], args[3], args[5],
                                                  generatorName, debug);
        if (sub.initPublisher()) {
            // Captured before startEventGeneration, because that call clears theDataGenerator and
            // the join below needs the thread.
            DataGenerator generator = sub.theDataGenerator;
            sub.startEventGeneration();
            // Wait for the generation to finish, then stop the batch worker and the connection.
            try {
                generator.join();
                // Let the batch worker publish what is still queued before it is stopped.
                while ((sub.batchWorker != null) && sub.batchWorker.isAlive()
                       && (sub.batchQueue != null) && (sub.batchQueue.size() > 0)) {
                    // The worker only dispatches once batchTimeout or batchLimit is reached, so
                    // with the defaults this poll can last about half a second after the last
                    // event; a worker that never started or failed to initialise ends the wait at
                    // once.
                    Thread.sleep(100);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace(debug);
            }
            // Reached after an interrupt as well, so the worker and connection are stopped in
            // either case.
            sub.release();
        }
    }

    /****************************************************************
     * This method is used to start the event generation phase once
     * all initialisation activities have been carried out.
     ****************************************************************/
    public final void startEventGeneration() {

        if (theDataGenerator != null) {
            // Starting a Thread twice throws, so clearing the reference below turns any later call
            // into a no-op.
            theDataGenerator.start();
        }
        theDataGenerator = null;
    }

    /****************************************************************
     * This method is used to create the event generator and
     * initialise the JMS topic connection.
     ****************************************************************/
    public final boolean initPublisher() {

        try {
            try {
                // Parsed before the generator is built because the count goes to its (String,
                // Integer) constructor; an unparsable value is reported and leaves 0, which makes
                // every batch empty.
                this.nbEventsPerBatch = Integer.parseInt(nbEventsStr);
            } catch (NumberFormatException ex) {
                if (this.debugStream != null) {
                    ex.printStackTrace(this.debugStream);
                }
            }

            Object tmpGenerator = null;
            Class theClazz = null;
            try {
                // The class name is trimmed, so surrounding whitespace in the argument does not
                // stop the class from loading.
                theClazz = Class.forName(theGeneratorStr.trim());
                if (theClazz != null) {
                    Constructor strConstructor = null;
                    try {
                        // Looks for a public constructor taking exactly (String, Integer); a
                        // constructor declared with a primitive int parameter does not match.
                        Class[] paramTypes = new Class[2];
                        paramTypes[0] = String.class;
                        paramTypes[1] = java.lang.Integer.class;
                        strConstructor = theClazz.getConstructor(paramTypes);
                        if (strConstructor != null) {
                            Object[] args = new Object[2];
                            args[0] = generatorId;
                            // Boxed to match the Integer parameter type of the constructor found
                            // above.
                            args[1] = new Integer(nbEventsPerBatch);
                            tmpGenerator = strConstructor.newInstance(args);
                        }
                    } catch (NoSuchMethodException ex) {
                        /************************************************************
                        * Absorbing this exception as not all generators have a
                        * (String, Integer) constructor.
                        ************************************************************/
                    } catch (InvocationTargetException ex) {
                        // A constructor that throws is only reported; tmpGenerator is still null,
                        // so the no-argument constructor is tried next.
                        if (this.debugStream != null) {
                            ex.printStackTrace(this.debugStream);
                        }
                    } catch (IllegalAccessException ex) {
                        if (this.debugStream != null) {
                            ex.printStackTrace(this.debugStream);
                        }
                    } catch (InstantiationException ex) {
                        if (this.debugStream != null) {
                            ex.printStackTrace(this.debugStream);
                        }
                    }
                    
                    // Falls back to the public no-argument constructor when no (String, Integer)
                    // constructor exists or it failed; failures here reach the catch blocks below
                    // and make initialisation fail.
                    if (tmpGenerator == null) {
                        tmpGenerator = theClazz.newInstance();
                    }
                }
            } catch (ClassNotFoundException ex) {
                if (this.debugStream != null) {
                    ex.printStackTrace(this.debugStream);
                    this.debugStream.println("Unable to create entity value " +
                                             "event generator: <" +
                                             theGeneratorStr + ">. " +
                                             "Check CLASSPATH.");
                }
                return false;
            } catch (IllegalAccessException ex) {
                if (this.debugStream != null) {
                    ex.printStackTrace(this.debugStream);
                    this.debugStream.println("Unable to create entity value " +
                                             "event generator: <" +
                                             theGeneratorStr + ">. " +
                                             "Check CLASSPATH.");
                }
                return false;
            } catch (InstantiationException ex) {
                if (this.debugStream != null) {
                    ex.printStackTrace(this.debugStream);
                    this.debugStream.println("Unable to create entity value " +
                                             "event generator: <" +
                                             theGeneratorStr + ">. " +
                                             "Check CLASSPATH.");
                }
                return false;
            }

            // A loaded class that is not an OmEntityValueEventGenerator is rejected with the same
            // message as a missing class.
            if ((tmpGenerator == null) || !(tmpGenerator instanceof OmEntityValueEventGenerator)) {
                if (this.debugStream != null) {
                    this.debugStream.println("Unable to create entity value " +
                                             "event generator: <" +
                                             theGeneratorStr + ">. " +
                                             "Check CLASSPATH.");
                }
                return false;
            } else {
                this.theGenerator = (OmEntityValueEventGenerator) tmpGenerator;
            }

            try {
                // A failed parse leaves nbBatch at 0, in which case the generator thread produces
                // no batches at all.
                this.nbBatch = Integer.parseInt(nbBatchStr);
            } catch (NumberFormatException ex) {
                if (this.debugStream != null) {
                    ex.printStackTrace(this.debugStream);
                }
            }

            try {
                // Used as milliseconds, since it goes straight to Thread.sleep; 0 or a negative
                // value disables the pause between batches.
                this.delayBatch = Integer.parseInt(batchDelayStr);
            } catch (NumberFormatException ex) {
                if (this.debugStream != null) {
                    ex.printStackTrace(this.debugStream);
                }
            }

            ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
            // The cast requires a URL properties configuration; any failure here, including a
            // ClassCastException or a null lookup result, falls to the outer catch and returns
            // false.
            URLPropertiesConfiguration properties = (URLPropertiesConfiguration)manager.lookup("om", DEFAULT);

            this.jmsConfig = properties.getProperty("com.caldazo.om.jms");
            // Only presence is checked here. A missing or empty com.caldazo.om.jms property stops
            // initialisation before any connection is opened.
            if ((this.jmsConfig == null) || (this.jmsConfig.length() == 0)) {
                if (this.debugStream != null) {
                    this.debugStream.println("No JMS properties defined in the om default.properties file");
                }
                return false;
            }
            
            // Only the connection is created here; the topic session and publisher are requested
            // later by the BatchWorker constructor.
            jmsPublisherConnection = new JMSPublisherConnection(this.entityType);
            
            // The thread object is created but not started; startEventGeneration starts it.
            theDataGenerator = new DataGenerator();
            
            if (this.debugStream != null) {
                this.debugStream.println("Initialisation complete."); 
            }

            return true;
            
        } catch (Exception ex) {
            // Any other exception during initialisation is reported and the method returns false,
            // so main never starts generation.
            if (this.debugStream != null) {
                ex.printStackTrace(this.debugStream);
            }
        }

        return false;
    }
    
    /**
     * Signals the worker and waits for its handshake before shutting down the connection, so the
     * worker is not publishing while the connection closes unless the wait times out; the worker
     * stops without draining, which is why main waits for an empty queue first.
     */
    public void release(){
    	// Stop the batch worker and wait for it to acknowledge
    	if (threadDeath != null) {
    		threadDeath.signal();
    		// Waits at most 6000, in the same unit as the batchCheck interval; if the worker
    		// returned early without signalling, the whole timeout elapses.
    		threadDeathHandshake.waitEvent(6000);
    	}
    	
    	if (jmsPublisherConnection != null) {
    		try{
    			// Shutdown errors are only reported, not rethrown.
    			jmsPublisherConnection.shutdown();
    		}catch (Exception e){
    			if (this.debugStream != null) {
    				e.printStackTrace(this.debugStream);
    			}
    		}
    	}
    }

    /**
     * Queues an event for batched publishing, starting the batch worker
     * on first use.
     */
    public void fireEvent(String eventType, com.caldazo.om.events.Event omEvent) {
    	// The worker and both stop events are created on the first call, which comes from the
    	// generator thread; the BatchWorker constructor also creates batchQueue and fetches the
    	// JMS session there.
    	if(this.batchWorker==null){//Make sure the worker thread is only started once
    		this.threadDeath=new Event(false);
    		this.threadDeathHandshake=new Event(false);
    		this.batchWorker=new BatchWorker();
    		this.batchWorker.start();
    	}
    	
    	// If the worker could not initialise, each event is dropped here without any message,
    	// since the queue or session may not exist.
    	if(!this.batchWorker.initialised){
    		return;
    	}
    	
    	try{
    		// The worker later removes queued events with get during a dispatch.
    		this.batchQueue.put(omEvent);
    	}catch (Exception e){
    		e.printStackTrace(this.debugStream);
    	}
    }


    /****************************************************************
     * This class generates events into the batch queue which are
     * subsequently pushed out to the JMS topic.
     ****************************************************************/
    protected class DataGenerator extends Thread {

        DataGenerator() {
            super();
        }

        @Override
        public void run() {

            int eventIdx = 0, batchIdx = 0;
            // eventId keeps counting across batches, so with 3 batches of 10 events the ids run
            // from 1 to 30.
            int eventId = 0;
            com.caldazo.om.events.Event theEvent = null;

            if (debugStream != null) {
                debugStream.println("Starting the " +
                                    (nbBatch == -1 ? "infinite" : "") +
                                    " generation of " +
                                    (nbBatch == -1 ? "" : ((nbEventsPerBatch * nbBatch) + " ")) +
                                    eventType + " events...");
            }

            long startTime = System.currentTimeMillis();
            
            // The post-increment counts batches: with nbBatch 3, batchIdx is 0, 1 and 2 on the
            // passing checks and 3 on the failing one, giving three batches; -1 keeps the loop
            // running whatever batchIdx is.
            while ((batchIdx++ < nbBatch) || (nbBatch == -1)) {
                
                eventIdx = 0;
                // Restarted at 0 for each batch, so each batch fires nbEventsPerBatch events, and
                // none when that value is 0 or negative.
                while (eventIdx++ < nbEventsPerBatch) {
                    // Each call receives the same entity and event type plus the running id, and
                    // its result is queued with fireEvent.
                    theEvent = theGenerator.generateEntityValueEvent(entityType, eventType, ++eventId, debugStream);
                    fireEvent(eventType, theEvent);
                }

                // The pause follows every batch, including the last, so the run ends one delay
                // after the final batch is generated.
                if (delayBatch > 0) {
                    try {
                        if (debugStream != null) {
                            debugStream.println("Suspending event generation for " +
                                                delayBatch + " milliseconds"); 
                        }
                        // An interrupted sleep is reported and generation carries on with the next
                        // batch.
                        Thread.sleep(delayBatch);
                    } catch (Exception ex) {
                        if (debugStream != null) {
                            ex.printStackTrace(debugStream);
                        }
                    }
                    if (debugStream != null) {
                        debugStream.println("Resuming event generation..."); 
                    }
                }
            }

            if (debugStream != null) {
                // Integer division gives whole seconds, so a 1999 millisecond run reports 1
                // second; this measures generation only, not publishing.
                debugStream.println("Completed the generation of events in " +
                                    (System.currentTimeMillis() - startTime) / 1000 + " seconds."); 
            }
        }
    }
    
    /**
     * Created lazily by fireEvent; main reads it to see whether the worker is still alive.
     */
    protected BatchWorker batchWorker = null ;
    
    /**
     * Volatile because the queue and stop events are created on the generator thread and read by
     * main and by the worker thread.
     */
    protected volatile Queue		batchQueue = null;
	/**
	 * Signalled by release to end the worker loop; the worker answers through threadDeathHandshake
	 * once its loop has finished.
	 */
	protected volatile Event		threadDeath = null;
	protected volatile Event		threadDeathHandshake = null;

    /**
     * This inner class performs notification batching.
     */
    protected class BatchWorker extends Thread {

        /**
         * Statics
         */
        private static final int BATCH_TIMEOUT_DEFAULT = 500 ;
        /**
         * With these defaults a dispatch happens when 100 events are queued or about every 500
         * milliseconds, checked every 100 milliseconds.
         */
        private static final int BATCH_LIMIT_DEFAULT = 100 ;
        private static final int BATCH_CHECK_DEFAULT = 100 ;
        private static final int BATCH_QUEUE_SIZE_DEFAULT = 100 ;
        /**
         * Per-event size estimate for the serialisation buffer; a 100 event batch starts with 500
         * * 100 + 50 = 50050 bytes.
         */
        private static final int BATCH_MSG_SIZE_DEFAULT = 500 ;
          
        /**
         * Bookkeeping:
         */
        private final ThreadLocal jmsMessages = new ThreadLocal();
        /**
         * Per-thread caches of the reusable message and buffer; batchDispatch is called only from
         * run, so in practice each holds the worker thread's single instance.
         */
        private final ThreadLocal byteArrayOutputStreams = new ThreadLocal();

        
        /**
         * Configuring:
         */
        protected int batchCheck ;
        protected int batchTimeout ;
        protected int batchLimit ;
        protected int batchAverageQueueSize ;
        protected int batchAverageMessageSize ;
        
        /**
         * Set true only when the whole constructor succeeds; fireEvent and run both check it, so a
         * failed set-up means nothing is queued and the thread exits at once.
         */
        protected boolean initialised = false ;
        
        /**
         * JMS Messaging:
         */
        protected TopicSession session = null ;
        protected TopicPublisher publisher = null ;
        
        /**
         * Counters
         */
        protected long jmsPublishStartTime = 0;
        /**
         * Running totals over the whole run; totalPayload counts events, and the start time marks
         * the beginning of each nbEventsPerBatch-sized span for the timing report.
         */
        protected long totalPayload = 0;
        protected long totalBytesSent = 0;
        protected long totalNbJmsMsg = 0;
        
        protected BatchWorker() {
            super() ;
            try{
            	// [{In milliseconds}]
            	// Longest period a notification fragment can remain un-dispatched. It is checked on regular intervals
            	// of value BATCH_CHECK, therefore a notification fragments remains in the batch queue for time(BATCH_TIMEOUT+BATCH_CHECK)
            	// at most.
            	this.batchTimeout = BatchWorker.BATCH_TIMEOUT_DEFAULT ;
            	if(debugStream!=null){
            		debugStream.println("For entity type "+ entityType+", batchTimeout parameter is set to "+batchTimeout);
            	}
            	// Maximum number of notification fragments included for a batch.
            	this.batchLimit = BatchWorker.BATCH_LIMIT_DEFAULT ;
            	if(debugStream!=null){
            		debugStream.println("For entity type "+entityType+", batchLimit parameter is set to "+batchLimit);
            	}
            	// [{In milliseconds}]
            	// Time frequency a check is performed by the BatchWorker thread to see if notifications need to be dispatched.
            	this.batchCheck = BatchWorker.BATCH_CHECK_DEFAULT ;
            	if(debugStream!=null){
            		debugStream.println("For entity type "+entityType+", batchCheck parameter is set to "+batchCheck);
            	}
            	// Assumed average size of the in-queue notification (JVM shall grow if this is undersized).
            	this.batchAverageQueueSize = BatchWorker.BATCH_QUEUE_SIZE_DEFAULT ;
            	if(debugStream!=null){
            		debugStream.println("For entity type "+entityType+", batchAverageQueueSize parameter is set to "+batchAverageQueueSize);
            	}
            	// With the defaults, 100 does not exceed 500 and this branch is skipped; otherwise
            	// the timeout becomes twice the check interval, so a check of 800 gives a timeout
            	// of 1600.
            	if(this.batchCheck>this.batchTimeout){
            		// Rectify the configuration if makes no sense.
            		if(debugStream!=null){
                		debugStream.println(
                			"Warning: for entity type "+entityType+","+
                			"batchCheck parameter > batchTimeout parameter."+
                			" Using batchTimeout = "+(batchCheck*2)
                		);
                	}
            		this.batchTimeout=this.batchCheck*2 ;
            	}
            	// Assumed average size of serialised notification fragment. Used only to allocate the ByteArrayOutputStream.
            	this.batchAverageMessageSize = BatchWorker.BATCH_MSG_SIZE_DEFAULT ;
            	if(debugStream!=null){
            		debugStream.println("For entity type "+entityType+", batchAverageMessageSize parameter is set to "+batchAverageMessageSize);
            	}
            	// Created here, before initialised is set, so fireEvent never queues into a
            	// missing queue.
            	batchQueue = new Queue(this.batchAverageQueueSize);
            	
            	// Prepare the JMS binding to avoid delays later
            	this.session=jmsPublisherConnection.getTopicSession();
            	this.publisher=jmsPublisherConnection.getTopicPublisher();
            	
            	initialised=true;
            }catch(Exception e){
            	// Printed but not rethrown; fireEvent then finds initialised false.
            	e.printStackTrace(debugStream);
            }
            
        }
        /**
         * Inherited
         */
        public void run(){
        	if(!initialised){
        		return;
        	}
        	
        	int queueSize = 0 ;
        	int batchTimeoutExceeded = 0;
        	// waitEvent pauses up to batchCheck and returns true once threadDeath is signalled,
        	// which ends the loop; otherwise the interval is added to the timeout counter.
        	while(!threadDeath.waitEvent(this.batchCheck)){
        		// Check the queue to see if the batch criteria match
        		// Count batch time ...
        		batchTimeoutExceeded += this.batchCheck ;
        		// The size is read once, so events arriving during the dispatch wait for the next
        		// check.
        		queueSize = batchQueue.size() ;
        		if(
        			batchTimeoutExceeded >= this.batchTimeout ||
        			queueSize >= this.batchLimit
        		){
        			// Batching criteria matches and so batching task is dispatched.
        			// This shall always leave the queue empty.
        			while(queueSize>0){
        				// Splits the snapshot into full batches and a remainder: 250 queued events
        				// go out as 100, 100 and 50.
        				if(queueSize>= this.batchLimit){
	        				batchDispatch(this.batchLimit);
	        				queueSize-=this.batchLimit ;
        				}else{
	        				batchDispatch(queueSize);
	        				queueSize=0;
        				}
        			}
        			// The counter restarts only after the criteria matched; with an empty queue a
        			// reached timeout dispatches nothing and just resets it.
        			batchTimeoutExceeded = 0;
        		}
        	}
        	// Tells release that the loop has ended; events still in the queue are not dispatched.
        	threadDeathHandshake.signal();
        }
        
        /**
         * Serialises a batch of queued notifications into one JMS message and publishes it.
         *
         * @param payloadCount - the number of notifications within a batch
         */
        private final void batchDispatch(int payloadCount){
            BytesMessage message = getJmsMessage(); // Reused per thread, cleared before use
            // A null message means no session or a failed creation; the batch is skipped and its
            // events stay queued for a later check.
            if (message == null) {
                return;
            }
            
            // Increment total payload variable. The JMS publishing start time is marked if this 
            // is the first message sent in a sequence of nbEventsPerBatch.
            if (totalPayload % nbEventsPerBatch == 0) {
            	jmsPublishStartTime = System.currentTimeMillis();
            }
            // Example: with 250 events per batch and dispatches of 100, 100 and 50, the start is
            // marked at a total of 0 and the report below fires after the third dispatch, at 250.
            totalPayload += payloadCount ;

            Object[] payload = new Object[payloadCount] ;
            
            try{

            	if(debugStream!=null){
            		debugStream.println("Dispatching new batch for "+payloadCount+" notifications.");
            	}
            	for (int i = 0; i<payloadCount; i++) {
            		// Removes payloadCount events in queue order; run never asks for more than its
            		// size snapshot.
            		payload[i]=batchQueue.get();
            	}
            	
            	// The size hint matters only the first time; later calls reset and reuse the
            	// thread's existing buffer.
            	CTByteArrayOutputStream bstream = getByteArrayOutputStream(this.batchAverageMessageSize*payloadCount+50);
            	
                ObjectOutputStream out = new ObjectOutputStream(bstream);
                // The whole array is written as one object, so reading it back yields an Object[]
                // of the events in queue order.
                out.writeObject(payload);
                
                payload=null;

                // Flushing pushes any buffered data into bstream before its size and storage are
                // read below.
                out.flush();
                
            	message.setStringProperty(ENTITYTYPE, entityType);
            	
            	int dataSize = bstream.size();
            	// The backing storage can be longer than the written data, so only dataSize bytes
            	// are copied into the message.
            	byte[] data = bstream.getStorageByteArray();
                
                if (debugStream != null) {
                    StringBuffer output = new StringBuffer(1024);
                    output.append("Entity type ");
                    output.append(entityType);
                    output.append(" [time = ");
                    output.append(System.currentTimeMillis());
                    output.append("]: OM generator built a JMS message of length ");
                    output.append(dataSize);
                    output.append(" for ");
                    output.append(payloadCount);
                    output.append(" notification") ;
                    output.append(payloadCount>1? "s." : "." );
                    output.append(" (average notification size: ");
                    
                    // The guard keeps the average from dividing by zero.
                    output.append(dataSize/(payloadCount>0?payloadCount:1));
                    output.append(" bytes/notification.");
                    debugStream.println(output.toString());
                }

                totalBytesSent += dataSize;
                
                message.writeBytes(data, 0, dataSize);
                
                out.close() ;
                out = null ;
                bstream.close() ;
                bstream = null ;

                // A publish failure goes to the catch below; the batch's events have already been
                // taken from the queue and are not put back.
                publisher.publish(message);
                message = null;
                
                totalNbJmsMsg++;
                
                // Reported only when the running total lands exactly on a multiple of
                // nbEventsPerBatch; bytes are converted to whole megabytes by integer division by
                // 1048576.
                if (totalPayload % nbEventsPerBatch == 0) {
                    if (debugStream != null) {
                        debugStream.println("Completed the publishing of " +
                                            nbEventsPerBatch + " OM events in " +
                                            (System.currentTimeMillis() - jmsPublishStartTime) +
                                            " milliseconds. In total, for " +
                                            totalPayload + " OM events " + totalNbJmsMsg +
                                            " JMS messages were used, " + totalBytesSent +
                                            " bytes were sent (" + (totalBytesSent / (1024 * 1024)) + " Mb).");
                    }
                }
            	
            }catch(Exception e){
            	if(debugStream!=null){
            		e.printStackTrace(debugStream);
            	}
            }
        }
        
        private BytesMessage getJmsMessage() {
            // Each thread keeps one BytesMessage, created on first use from the worker's session
            // and reused for later batches.
            BytesMessage someMessage = (BytesMessage) jmsMessages.get();
            if (someMessage == null) {
                if (session != null) {
                    try {
                        someMessage = session.createBytesMessage();
                        jmsMessages.set(someMessage);
                    } catch (JMSException ex) {
                        if (debugStream != null) {
                            ex.printStackTrace(debugStream);
                        }
                    } 
                }
            } else {
                // Clear the properties and body left from the previous use
                try {
                    someMessage.clearProperties();
                    someMessage.clearBody();
                } catch (JMSException ex) {
                }
            }
            // Null only when no message existed yet and it could not be created; errors while
            // clearing are ignored and the message is returned anyway.
            return someMessage;
        }
        
        /**
         * <p>Get and reset the ByteArrayOutputStream to the calling thread.</p>
         * <p>The byte array will never shrink; once grown for a bigger payload,
         * the larger storage is kept for later use.</p>
         *
         * @param initialPayload the length of byte array storage that needs to be
         *        set initially.
         * @return instance of ByteArrayOutputStream prepared for use.
         */
        private CTByteArrayOutputStream getByteArrayOutputStream(int initialPayload) {
            
            // The buffer grows as needed; initialPayload sets the size only on first creation,
            // because reset keeps the current storage.
            CTByteArrayOutputStream array = (CTByteArrayOutputStream) byteArrayOutputStreams.get();
            
            if (array == null) {
            	array = new CTByteArrayOutputStream(initialPayload);
                byteArrayOutputStreams.set(array);
            } else {
                array.reset();
            } 
            
            return array;
        }
    }
}
