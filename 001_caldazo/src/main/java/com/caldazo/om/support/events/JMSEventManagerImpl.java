/*
 * Publishes object-model events for one entity type over JMS and passes events received for that
 * entity to local listeners. The shared instance from getInstance acts as the factory and caches
 * one manager per entity name. Each manager it creates owns a publisher connection, a subscriber
 * connection, or both. fireEvent puts events on batchQueue, and the _BatchWorker thread drains
 * that queue in batches: each batch is serialised as one Object[] into a BytesMessage tagged with
 * the entity, then published. onMessage reverses this for matching messages. release stops the
 * worker, waits for its handshake after the final drain, and then shuts down both connections.
 */
package com.caldazo.om.support.events;

import com.caldazo.concurrent.Event;
import com.caldazo.concurrent.Queue;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.jms.JMSConnectionException;
import com.caldazo.jms.JMSListener;
import com.caldazo.jms.JMSPublisherConnection;
import com.caldazo.jms.JMSSubscriberConnection;
import com.caldazo.lang.CTByteArrayOutputStream;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.events.EventListener;
import com.caldazo.om.events.EventManager;
import com.caldazo.om.events.EventSink;
import com.caldazo.om.events.ExtEventManagerFactory;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
 * The event forwarder implementation and an extended ExtEventManagerFactory instance.   Events
 * received through my local EventSink are batched and published via JMS.
 * Events received from the JMS are notified to any directly registered EventListeners.
 */
public class JMSEventManagerImpl extends JMSListener implements EventManager, EventSink, ExtEventManagerFactory
{
    /**
     * Name of the message property that carries the entity. batchDispatch sets it, and onMessage
     * reads the same literal to filter messages.
     */
    protected static final String ENTITYTYPE = "EntityType";
    protected static final String EVENTTYPE = "EventType";
    protected static final String DEFAULT = "default";
    
    /**
     * Configuration name looked up under the "om" type when a batch worker reads its settings. The
     * field initialiser runs before any constructor body, so a worker always sees it set.
     */
    protected String                          jmsConfig             = DEFAULT;
    /**
     * Shared factory, created lazily. It is volatile so that the double-checked creation in
     * getInstance publishes a fully built object.
     */
    private static volatile ExtEventManagerFactory instance         = null;
    /**
     * Cache of per-entity managers, keyed by entity name. Only the no-argument constructor creates
     * this table, so only the factory instance uses it.
     */
    protected Hashtable                       eventManagers         = null;
    protected JMSSubscriberConnection         jmsSubscriberConnection = null;
    protected volatile JMSPublisherConnection jmsPublisherConnection = null;
    protected _BatchWorker                    batchWorker           = null;
    /**
     * The worker constructor creates this queue, so it stays null until initSender has run, and
     * fireEvent depends on it.
     */
    protected volatile Queue                  batchQueue            = null;
    /**
     * release signals this to stop the worker. The worker signals threadDeathHandshake back after
     * its final drain.
     */
    protected volatile Event                  threadDeath           = null;
    protected volatile Event                  threadDeathHandshake  = null;
    protected String                          entity                = null;
    /**
     * Registered listeners. They are guarded by this object's lock, which register, unregister and
     * onMessage all hold.
     */
    protected Vector                          listeners             = null;    
    protected CTLogger                        category              = LoggingManager.getLogger(getClass());

    public JMSEventManagerImpl()
    {
        eventManagers = new Hashtable();
    }

    protected JMSEventManagerImpl(String entity) throws OMIllegalStateException
    {
        this(entity, true, true);
    }

    /**
     * Builds a per-entity manager. Either side can be skipped; the skipped connection stays null,
     * and so do the worker fields when the sender is skipped. release checks for these nulls.
     */
    protected JMSEventManagerImpl(String entity, boolean initSender, boolean initReceiver)
    throws OMIllegalStateException
    {
        this.entity = entity; 
        this.listeners  = new Vector();

        try {            
            // Create JMS Connection for the entity type named.
            LoggingManager.getLogger(getClass()).debug4("Lookup Topic is " + entity); 
            if(initSender) {           
               // The publisher connection must exist before initSender, because the worker
               // constructor reads its topic session and publisher.
               jmsPublisherConnection  = new JMSPublisherConnection(entity);
               initSender();
            }
            if(initReceiver) {            
                // Passing this makes this object the JMS listener, so messages on the entity's
                // topic arrive in onMessage.
                jmsSubscriberConnection = new JMSSubscriberConnection(entity, null, this); 
            }
        }
        catch (JMSConnectionException e){
            LoggingManager.getLogger(getClass()).error(e);
            // Connection failures are rethrown with the entity name appended to the message.
            String message = e.getMessage() + " Entity=" + entity;
            throw new OMIllegalStateException(message);
        }
    }

    /**
     * The worker constructor reads the configuration and creates batchQueue. A configuration or
     * JMS failure therefore throws here, before any thread starts.
     */
    public void initSender() throws OMIllegalStateException
    {
        // Create batch support.
        threadDeath = new Event(false);
        threadDeathHandshake  = new Event(false);
        batchWorker = new _BatchWorker();

        // Start it up!
        batchWorker.start();
    }
    
    /**
     * Double-checked lazy creation. The unlocked read skips the lock once the instance exists, and
     * the re-check under the lock stops two threads from both creating one.
     */
    public static ExtEventManagerFactory getInstance()
    {
        if (instance == null)
        {
            synchronized (JMSEventManagerImpl.class)
            {
                if (instance == null)
                {
                    instance = new JMSEventManagerImpl();
                }
            }
        }
        return instance;
    }

    public EventManager getEventManager(String entity)
    throws OMIllegalStateException, OMIllegalArgumentException
    {
    	return getEventManager(entity, true, true);
    }

    /**
     * Synchronized so that the lookup and the insert are atomic, and concurrent calls for one
     * entity share a single manager. The two flags only matter when the manager is first created;
     * later calls return the cached one whatever they pass.
     */
    public synchronized EventManager getEventManager(String entity, boolean initSender, boolean initReceiver)
    throws OMIllegalStateException, OMIllegalArgumentException
    {           
        try {
            // Reject a null entity.
            if(entity == null) {
                throw new OMIllegalArgumentException("The entity is null");
            }
                      
            // Check for an existing manager!
            EventManager evtMgr = (EventManager) eventManagers.get(entity);
            if(evtMgr==null) {
            // Okay...create and cache a ManagerImpl...
            evtMgr = new JMSEventManagerImpl(entity, initSender, initReceiver); 
            // Only managers that were built successfully are cached, so an entity whose creation
            // failed can be retried.
            eventManagers.put(entity, evtMgr);
            }
            
            // return manager
            return evtMgr;
        }
        catch(Exception e) {
                LoggingManager.getLogger(getClass()).error(e);
                // OM exceptions pass through unchanged after logging. Anything else is wrapped as
                // an illegal-state exception with the cause's message.
                if(e instanceof OMIllegalArgumentException) throw (OMIllegalArgumentException)e;
                if(e instanceof OMIllegalStateException) throw (OMIllegalStateException)e;
                throw new OMIllegalStateException("Failed to create the event manager: " + e.getMessage());
        }
    }    

    public synchronized void register(EventListener listener)
    throws OMIllegalArgumentException, OMIllegalStateException
    {
        if (null == listener) {
            throw new OMIllegalArgumentException("A valid event listener must be supplied.");
        }
        // Duplicates are kept. A listener added twice receives each event twice and needs two
        // unregister calls.
        listeners.add(listener);
    }


    public synchronized void unregister(EventListener listener)
    throws OMIllegalArgumentException, OMIllegalStateException
    {
        if (null == listener) {
            throw new OMIllegalArgumentException("A valid event listener must be supplied.");
        }
        // Vector.remove drops only the first equal occurrence and returns false when none is
        // present.
        if(!listeners.remove(listener)) {
            throw new OMIllegalStateException("The event listener was not recognised by the JMS Event Manager.");
        }
    }

    public EventSink getEventSink()
    throws OMIllegalStateException
    {
        // We are the sink!
        return this;
    }

     public void release()
     {
         // The batch worker only exists when the sender was initialised.
         if(null!=threadDeath) {
            // Stop the worker, then wait for its handshake with a bound of 6000L, so release does
            // not wait without limit. The connections are shut down only after this wait, so the
            // worker's final drain can still publish.
            threadDeath.signal();
            threadDeathHandshake.waitEvent(6000L);
         }
         
         // Release the JMS resources.
         if(null!=jmsPublisherConnection) {
            // Each shutdown failure is logged and swallowed, so the other connection is still
            // released.
            try {jmsPublisherConnection.shutdown();}
            catch(Exception e) {LoggingManager.getLogger(getClass()).error(e);}
         }        
         if(null!=jmsSubscriberConnection) {
            try {jmsSubscriberConnection.shutdown();} 
            catch(Exception e) {LoggingManager.getLogger(getClass()).error(e);}
         }         
     }

    // Queues each fired event for the batch worker.
    public void fireEvent(String eventType, com.caldazo.om.events.Event e)
    throws OMIllegalStateException
    {
    try {  
      // This only enqueues; publishing happens later on the worker thread. batchQueue exists only
      // when the manager was created with its sender initialised.
      batchQueue.put(e);
    }
    catch(Exception jmsEx) {
        LoggingManager.getLogger(getClass()).error(jmsEx); 
        // Any failure to enqueue reaches the caller as an OMIllegalStateException.
        throw new OMIllegalStateException("Failed to publish: " + jmsEx.getMessage()); 
    }    
    }

  /**
   * This method is called asynchronously by the JMS Connection.
   */    
  public synchronized void onMessage(Message message)
  {    
     // The listener count is taken once. Holding this object's lock for the whole method keeps
     // register and unregister from changing the list during delivery, so the same count serves
     // the start, event and end loops.
     int listenerCount = listeners.size();         
     for(int j=0; j<listenerCount; j++)
     {
        EventListener listener = (EventListener)listeners.elementAt(j);
        try {
           // Every listener gets startPackage before the entity check, so a message that is then
           // ignored still produces a start/end pair.
           listener.startPackage();
        } catch(RemoteException re) {
           category.error(re);
        }
     } 
                      
      try {
           // Filter batched events against the Entity object being managed locally.
           String msgEntity = message.getStringProperty("EntityType");                         
           // Messages without the property, or for another entity, are ignored. The finally block
           // still sends endPackage.
           if(null==msgEntity) 
           {
              return;              
           }
           if(!msgEntity.equals(entity))
           {
              return;
           }
          
           // Match!      
           msgEntity = null;
           synchronized(this)
           {                      
              // We have the entity managed by this handler...recover the events!
              BytesMessage msg = (BytesMessage)message;
              // getBodyLength returns a long. The whole body is read into one array.
              byte[] array = new byte[(int)msg.getBodyLength()];
              msg.readBytes(array);
              ByteArrayInputStream bstream = new ByteArrayInputStream(array);
              ObjectInputStream in = new EventPayloadInputStream(bstream);
              // The payload is the Object[] that batchDispatch serialised, in queue order.
              Object[] payload = (Object[])in.readObject();
              in.close(); in = null;
              bstream.close(); bstream = null;
              array = null;

              // Forward all events received.
              int payloadCount = payload.length;
              if(category.isDebug4On()) {
                 category.debug4("Firing " + payload.length 
				                             + " events to the " + listenerCount + " registered listeners.");
              }
              // Events go out in payload order, and each event reaches every listener before the
              // next event starts.
              for(int i=0; i<payloadCount; i++)
              {
                 for(int j=0; j<listenerCount; j++)
                 {
                    EventListener listener = (EventListener)listeners.elementAt(j);
                    // If a listener throws, delivery of the rest of this message's events stops.
                    // The exception is logged by the generic catch, and endPackage still runs.
                    listener.event((com.caldazo.om.events.Event)payload[i]);
                 }
               }
           }
           
        } catch(JMSException jmsEx) {
             // The provider's linked exception, when present, is logged before the JMSException
             // itself.
             Exception jmsLinkedEx = jmsEx.getLinkedException();
             if(jmsLinkedEx != null) {
               category.error(jmsLinkedEx);
             }
             category.error(jmsEx);
        } 
        catch(Exception e) {
             category.error(e);
        }
        finally {
        
         // Runs on every path, pairing each earlier startPackage with an endPackage. A
         // RemoteException from one listener does not stop the others.
         for(int j=0; j<listenerCount; j++)
         {
            EventListener listener = (EventListener)listeners.elementAt(j);
            try {
               listener.endPackage();
            } catch(RemoteException re) {
               category.error(re);
            }
         } 
        }
  }
      
  /**
   * Worker threads to handle batching of events.
   */
  protected class _BatchWorker extends Thread
  {
      /**
       * Base keys. The entity-specific key is the base name plus "." plus the lower-cased entity,
       * and it is tried first. For entity "Order", the timeout key becomes
       * com.caldazo.om.jms.batch.timeout.order.
       */
      private static final String BATCH_TIMEOUT_PROPERTY   = "com.caldazo.om.jms.batch.timeout";
      private static final String BATCH_LIMIT_PROPERTY     = "com.caldazo.om.jms.batch.limit";
      private static final String BATCH_CHECK_PROPERTY     = "com.caldazo.om.jms.batch.check";
      private static final String BATCH_QUEUESIZE_PROPERTY = "com.caldazo.om.jms.batch.queuesize";
      private static final String BATCH_PAYLOAD_PROPERTY   = "com.caldazo.om.jms.batch.payload";
      
      public static final String OM_CONFIG_TYPE            = "om";      

      // Defaults used when a property is missing or not a number.
      private static final int BATCH_TIMEOUT_DEFAULT   =  500;
      private static final int BATCH_LIMIT_DEFAULT     =  100;
      private static final int BATCH_CHECK_DEFAULT     =  100;
      private static final int BATCH_QUEUESIZE_DEFAULT =  100;
      private static final int BATCH_PAYLOAD_DEFAULT   =  500;

      /**
       * batchCheck is the tick length passed to threadDeath.waitEvent. batchTimeout is compared
       * against the sum of those ticks, so both values use the same unit.
       */
      protected int batchCheck                  = BATCH_CHECK_DEFAULT;
      protected int batchTimeout                = BATCH_TIMEOUT_DEFAULT;
      /**
       * The maximum number of events per published message, and also the queue size that forces an
       * early dispatch.
       */
      protected int batchLimit                  = BATCH_LIMIT_DEFAULT;
      /**
       * Initial capacity passed to the Queue constructor.
       */
      protected int batchAverageQueueSize       = BATCH_QUEUESIZE_DEFAULT;
      /**
       * Estimated serialised bytes per event, used only to size the output buffer.
       */
      protected int batchAverageMessageSize     = BATCH_PAYLOAD_DEFAULT;

      protected boolean initialised             = false;
      
      protected TopicSession session            = null;
      protected TopicPublisher  publisher       = null;
      /**
       * Each thread that calls batchDispatch reuses its own message and buffer instead of
       * allocating new ones for every batch.
       */
      private final ThreadLocal jmsMessages     = new ThreadLocal();
      private final ThreadLocal byteArrayOutputStreams = new ThreadLocal();
    
      /**
       * Reads the batch settings, entity specific ones first, and prepares the publisher.
       */
      public _BatchWorker() throws OMIllegalStateException
      {
        try {                  
          // Look up the batch configuration settings.
          // Get the JMS Provider configuration from the configuration manager.
          ConfigurationManager cfgMgr = ConfigurationManagerFactory.getInstance();
          // jmsConfig and entity are fields of the enclosing manager, read through the inner-class
          // reference.
          URLPropertiesConfiguration jmsCfg  = (URLPropertiesConfiguration)cfgMgr.lookup(OM_CONFIG_TYPE, jmsConfig);
          
          String propValue  = jmsCfg.getProperty(BATCH_TIMEOUT_PROPERTY + "." + entity.toLowerCase());
          // An empty entity-specific value counts as missing, so the base key is used instead. If
          // that is missing too, Integer.valueOf(null) throws NumberFormatException and the
          // default applies.
          if((null == propValue) || (propValue.length() == 0))
          {
             propValue = jmsCfg.getProperty(BATCH_TIMEOUT_PROPERTY);
          }
          try {
             batchTimeout =  Integer.valueOf(propValue).intValue();
          } catch(NumberFormatException ex) { batchTimeout = BATCH_TIMEOUT_DEFAULT; }             
          LoggingManager.getLogger(getClass()).debug1("For entity type " + entity 
                            + ", " + "batchTimeout parameter is set to " + batchTimeout);

          propValue  = jmsCfg.getProperty(BATCH_LIMIT_PROPERTY  + "." + entity.toLowerCase());
          if((null == propValue) || (propValue.length() == 0))
          {
             propValue = jmsCfg.getProperty(BATCH_LIMIT_PROPERTY);
          }
          try {
             batchLimit =  Integer.valueOf(propValue).intValue();
          } catch(NumberFormatException ex) { batchLimit = BATCH_LIMIT_DEFAULT; }             
          LoggingManager.getLogger(getClass()).debug1("For entity type " + entity 
                            + ", " + "batchLimit parameter is set to " + batchLimit);

          propValue  = jmsCfg.getProperty(BATCH_CHECK_PROPERTY  + "." + entity.toLowerCase());
          if((null == propValue) || (propValue.length() == 0))
          {
             propValue = jmsCfg.getProperty(BATCH_CHECK_PROPERTY);
          }
          try {
             batchCheck =  Integer.valueOf(propValue).intValue();
           } catch(NumberFormatException ex) { batchCheck = BATCH_CHECK_DEFAULT; }                      
           LoggingManager.getLogger(getClass()).debug1("For entity type " + entity 
                            + ", " + "batchCheck parameter is set to " + batchCheck);

          propValue  = jmsCfg.getProperty(BATCH_QUEUESIZE_PROPERTY  + "." + entity.toLowerCase());
          if((null == propValue) || (propValue.length() == 0))
          {
             propValue = jmsCfg.getProperty(BATCH_QUEUESIZE_PROPERTY);
          }
          try {
             batchAverageQueueSize =  Integer.valueOf(propValue).intValue();
           } catch(NumberFormatException ex) { batchAverageQueueSize = BATCH_QUEUESIZE_DEFAULT; }                      
           LoggingManager.getLogger(getClass()).debug1("For entity type " + entity 
                            + ", " + "batchAverageQueueSize parameter is set to " + batchAverageQueueSize);
           
           // The timeout must span at least two ticks. With batchCheck 600 and batchTimeout 500,
           // the timeout becomes 1200, and a warning with the entity and the new value is logged.
           if(batchCheck > batchTimeout) {
              batchTimeout = batchCheck*2;
              Object[] params = {entity, new Integer(batchTimeout)};
              LoggingManager.getLogger(getClass()).warn(10, params);
           }

          // Ideal message payload size in bytes.
          propValue  = jmsCfg.getProperty(BATCH_PAYLOAD_PROPERTY  + "." + entity.toLowerCase());
          if((null == propValue) || (propValue.length() == 0))
          {
             propValue = jmsCfg.getProperty(BATCH_PAYLOAD_PROPERTY);
          }
          try {
             batchAverageMessageSize =  Integer.valueOf(propValue).intValue();
           } catch(NumberFormatException ex) { batchAverageMessageSize = BATCH_PAYLOAD_DEFAULT; }                      
           LoggingManager.getLogger(getClass()).debug1("For entity type " + entity 
                            + ", " + "batchAverageMessageSize parameter is set to " + batchAverageMessageSize);

           // Create the queue for batching events with our default 'average' size.
           batchQueue = new Queue(batchAverageQueueSize);

           // The session creates the reusable messages and the publisher sends them. Both come
           // from the manager's publisher connection, which must already exist.
           session = jmsPublisherConnection.getTopicSession();
           publisher = jmsPublisherConnection.getTopicPublisher();
           
           initialised = true;
        }
        catch (Exception e) {
            // Any failure, including a missing or wrongly typed configuration, aborts
            // construction. initSender then throws and no thread starts.
            LoggingManager.getLogger(getClass()).error(e);
            throw new OMIllegalStateException("Failed to create a new JMS Propagator Batch Worker thread: "  
                                               + e.getMessage());            
        }
      }      

      /**
       * Main operation method.
       */
      public void run()
      {
        if(!initialised)
        {
           return;
        }
        
        int queueSize                  = 0;
        int batchTimeoutExceeded       = 0;
        // Each pass waits one tick of batchCheck. The loop ends once release signals threadDeath.
        while(!threadDeath.waitEvent(batchCheck))
        {
              // Accumulated wait since the last dispatch. With batchCheck 100 and batchTimeout 500
              // and few events queued, a dispatch fires on the fifth tick, even when the queue is
              // empty.
              batchTimeoutExceeded += batchCheck;
              // Check the batch queue!!!!
              queueSize = batchQueue.size();

              // No waiting...fire the batch to the JMS Provider!!!!!
              if(batchTimeoutExceeded >= batchTimeout || queueSize >= batchLimit)
              {
                // Dispatch new packets to JMS.
                while(queueSize > 0)
                {
                   // Add multiple packets if neccessary.
                   if(queueSize >= batchLimit)
                   {
                      // queueSize is a snapshot, so events added meanwhile wait for a later pass.
                      // Batches are split into messages of at most batchLimit events: with a limit
                      // of 100 and 250 events queued, messages of 100, 100 and 50 are sent.
                      batchDispatch(batchLimit);
                      queueSize -= batchLimit;
                   }
                   else
                   {
                      batchDispatch(queueSize);
                      queueSize = 0;
                   }
                }

                // Reset the tick tock values.
                batchTimeoutExceeded = 0;
              }              
        }

        // Dispatch any events still queued.
        queueSize = batchQueue.size();
        // After the stop signal, the remaining events go out in the same chunks of at most
        // batchLimit before the handshake is signalled.
        while(queueSize > 0)
        {
           int count = Math.min(queueSize, batchLimit);
           batchDispatch(count);
           queueSize -= count;
        }

        // Signal thread deathy handshake.
        threadDeathHandshake.signal();
      }

      /**
       * Takes payloadCount events from the queue, serialises them as one Object[] and publishes
       * them in a single message. Any failure is only logged, and events already taken are not put
       * back on the queue.
       */
      protected void batchDispatch(int payloadCount)
      {
        // There are events in the queue...dump them into an object array to be serialised into a BytesMessage
        // over JMS.
        BytesMessage message = null;
        Object[] payload = new Object[payloadCount];
        try {
          if(category.isDebug4On()) {
            category.debug4("Dispatching " + payloadCount + " OM events.");
          }
          
          for(int i=0; i<payloadCount; i++)
          {
            payload[i] = batchQueue.get();
          }

          // Write to an object output stream.
          CTByteArrayOutputStream bstream = getByteArrayOutputStream(batchAverageMessageSize * payloadCount + 50);
          // The per-thread buffer is sized as batchAverageMessageSize times the count plus 50, for
          // example 500 × 100 + 50 = 50050 bytes.
          ObjectOutputStream out = new ObjectOutputStream(bstream);
          out.writeObject(payload);
          payload = null;
          // Flushing pushes the object stream's buffered bytes into bstream, so the size read
          // below is complete.
          out.flush();

          // We have our event payload of an object array serialised.
          message = getJmsMessage();

          // Set our static property for entity type management.
          message.setStringProperty(ENTITYTYPE,   entity);

          // Add bytes manually.
          int dataSize = bstream.size();
          // The storage array is the buffer's backing store, so only the first dataSize bytes are
          // written to the message.
          byte[] data  = bstream.getStorageByteArray();
          if(category.isDebug4On()) {
             category.debug4("Send JMS message" 
                              + " - " + payloadCount + " events "
                              + dataSize             + " bytes");
          }
          message.writeBytes(data, 0, dataSize);                    
                    
          // Clean up.
          out.close(); out = null;
          bstream.close(); bstream = null;

          // Publishing is the last step, so a failure at any earlier step means nothing is sent
          // for this batch.
          publisher.publish(message); message = null;          
        }
        catch(Exception e) {
          LoggingManager.getLogger(getClass()).error(e);                
        }           
      }

      // Return a bytes message to send.      
      private BytesMessage getJmsMessage()
      {
        // Reuses this thread's message, clearing its properties and body first so that an old
        // EntityType or payload does not carry into the next batch. Returns null if there is no
        // session or creation fails.
        BytesMessage someMessage = (BytesMessage)jmsMessages.get();
        if(someMessage == null)
        {
          if(null != session)
          {
            try {
               someMessage = session.createBytesMessage();
               jmsMessages.set(someMessage);
            } catch(JMSException ex) {}
          }
        }
        else
        {
          try {
            someMessage.clearProperties();
            someMessage.clearBody();
          } catch(JMSException ex) {}
        }
        return someMessage;
      }

      // Return a byte array output stream.
      private CTByteArrayOutputStream getByteArrayOutputStream(int initialPayload)
      {
          // The buffer is created once per thread, using the first requested size. Later calls
          // only reset it and ignore initialPayload.
          CTByteArrayOutputStream array = (CTByteArrayOutputStream)byteArrayOutputStreams.get();
          if(array == null)
          {
              array = new CTByteArrayOutputStream(initialPayload);
              byteArrayOutputStreams.set(array);
          }
          else
          {
              array.reset();
          }
          
          return array;
      }
  }
}
