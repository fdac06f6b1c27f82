/*
 * Publishes session events to the JMS topic of one channel, batching them on a background daemon
 * thread. The constructor looks up the connection factory and topic for the trimmed, lower-cased
 * URN, opens a non-transacted session and publisher, then starts the dispatcher; onEvent only
 * enqueues. The dispatcher wakes every batchCheck interval, drains the queue into BytesMessages
 * once the time or size threshold is met, and publishes an ObjectMessage heartbeat when the queue
 * has been empty long enough. shutdown, also run on a connection exception, stops the dispatcher
 * through a signal and handshake before closing the JMS objects.
 */
package com.caldazo.service.event.jms;

import com.caldazo.concurrent.Event;
import com.caldazo.concurrent.Queue;
import com.caldazo.jms.registrar.JMSRegistrar;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.OMIllegalStateException;
import com.caldazo.service.spi.event.SessionEvent;

import javax.jms.BytesMessage;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/******************************************************************************
 * Class: Event Topic Sender
 *
 * Description: Provider Event Topic Sender for JMS.
 * 
 *****************************************************************************/
public class JMSEventTopicSender implements ExceptionListener
{
	// --- Private Member Variables ----------------------------------------------
	private CTLogger logger = null;
	protected TopicConnection connection = null;				// JMS to Topic Server Connection
	protected TopicSession session = null;						// JMS Topic Server Session
	protected TopicPublisher publisher = null;					// Topic Destination
	/**
	 * Created by the dispatcher's constructor, so it stays null if setup fails before that point;
	 * onEvent reports that as an illegal state.
	 */
	protected volatile com.caldazo.concurrent.Queue queue = null;	// Internal Command Queue
	private volatile Event threadDeathEvent = null;				// Thread Death Event
	private volatile Event threadDeathHandshakeEvent = null;	// Thread Death Handshake Event
	private volatile _Thread thread = null;						// Internal Dispatching Thread
	/**
	 * Becomes true only after every JMS object and the dispatcher are started; shutdown does
	 * nothing while it is false.
	 */
	protected boolean running = false;							// Are we running????
	private String channelURN = null;							// Channel URN


	// --- Constructors ----------------------------------------------------------

	/**************************************************************************
	 * Constructor
	 **************************************************************************/
	public JMSEventTopicSender (String urn) 
	{
		logger = LoggingManager.getLogger(getClass());

		// --- Initialise the connection
		channelURN = urn.trim().toLowerCase();
		try {
			TopicConnectionFactory topicFactory = JMSRegistrar.getInstance().lookupTopicCF(channelURN);
			connection = topicFactory.createTopicConnection();
			// Registers this object so the provider calls onException, and with it shutdown, when
			// the connection fails.
			connection.setExceptionListener(this);
			// Duplicate-tolerant acknowledgement is chosen per channel from configuration;
			// otherwise the session acknowledges automatically.
			if (JMSConfigurationSettings.getInstance().isDupsAck( channelURN )) {
				session = connection.createTopicSession(false, TopicSession.DUPS_OK_ACKNOWLEDGE);
			} else {
				session = connection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
			}
			Topic topic = JMSRegistrar.getInstance().lookupTopic(channelURN);
			publisher = session.createPublisher(topic);
			connection.start();
			
			// --- Create the events
			threadDeathEvent = new Event(false);
			threadDeathHandshakeEvent = new Event(false);
			// The dispatcher's constructor creates the queue, so onEvent can accept events from
			// here on.
			thread = new _Thread();
			thread.start();
			running = true;
		}
		catch (Exception e) {
			logger.error(9, e);
			// running is still false here, so the shutdown call below returns at once; the
			// connection opened above is closed directly instead.
			if (!running && connection != null) {
				try { connection.close(); } catch (JMSException ce) { }
			}
			shutdown();
		}
	}
	// --- Class Implementation --------------------------------------------------

	/**************************************************************************
	 * Event Handler
	 **************************************************************************/
	public void onEvent(SessionEvent event) throws OMIllegalArgumentException,OMIllegalStateException
	{ 
		if (event == null) {
			logger.error(11);
			throw new OMIllegalArgumentException("A valid Session Event Object must be supplied.");
		}

		if (queue == null) {
			logger.error(12);
			throw new OMIllegalStateException("The JMS Event Topic Sender was not initialised correctly.");
		}

		// Only enqueues; building and publishing the message happens later on the dispatcher
		// thread.
		queue.put(event);
	}


	/**************************************************************************
	 * Shutdown the Topic Sender
	 **************************************************************************/
	public synchronized void shutdown()
	{
		// Synchronized with the flag check so a provider exception and an explicit call cannot run
		// the teardown twice.
		if (!running) {
			return;
		}

		running = false;		
		threadDeathEvent.signal();
		// Waits up to 6000 for the dispatcher to leave its loop; if it does not, a warning is
		// logged and the JMS objects are closed regardless.
		if (!threadDeathHandshakeEvent.waitEvent(6000)) {
			logger.warn(13);					
		}

		if (connection != null) {
			try { connection.stop();  } catch (JMSException e) { }
			try { connection.close(); } catch (JMSException e) { }
		}

		if (session != null) {
			try {
				session.close();
				session = null;
			}
			catch (JMSException e) {
		}
		}
		
		if (publisher != null) {
			try {
				publisher.close();
				publisher = null;
			}
			catch (JMSException e) {
		}
		}

		logger.debug1("Topic Event Client Callback stopped.");
	}


	/**************************************************************************
	 * On Exception
	 **************************************************************************/
	public void onException(JMSException e)
	{
		shutdown();
	}

	// --- Inner Classes ---------------------------------------------------------

	/******************************************************************************
	 * Thread Monitors Queue and Dispatches to JMS Topic Senders
	 ******************************************************************************/
	private class _Thread extends Thread
	{
		/**
		 * Fallback values, used when configuration cannot be read or when batchCheck is larger
		 * than batchTimeout; all four are reset together.
		 */
		private int batchTimeout = 500;
		private int batchCheck = 100;
		private int batchPayload = 500;
		private int batchAverageQueueSize = 500;
		/**
		 * Starts at zero, so the first idle tick finds a huge lapse and sends a heartbeat.
		 */
		private long lastMsgSent = 0L;
		/**
		 * Each message object is created once on first use and reused for every later publish,
		 * only from the dispatcher thread.
		 */
		private ObjectMessage adminObjMsg = null;
		private BytesMessage dataBytesMsg = null;

		/**************************************************************************
		 * Constructor
		 **************************************************************************/
		public _Thread()
		{
			// --- Initialise
			try {
				batchTimeout = JMSConfigurationSettings.getInstance().getBatchTimeout( channelURN );
				batchPayload = JMSConfigurationSettings.getInstance().getBatchPayload( channelURN );
				batchCheck = JMSConfigurationSettings.getInstance().getBatchCheck( channelURN );
				batchAverageQueueSize = JMSConfigurationSettings.getInstance().getBatchAverageQueueSize( channelURN );
				if (batchCheck > batchTimeout) {
					batchTimeout = 500;
					batchCheck = 100;
					batchPayload = 500;
					batchAverageQueueSize = 500;
				}

				this.setDaemon(true);
			}
			catch (Exception e) {
				logger.warn(14, e);
				batchTimeout = 500;
				batchCheck = 100;
				batchPayload = 500;
				batchAverageQueueSize = 500;
				this.setDaemon(true);
			}
			queue = new com.caldazo.concurrent.Queue(batchAverageQueueSize);
		}


		/**************************************************************************
		 * The Dispatcher Thread Run Method
		 **************************************************************************/
		public void run()
		{
			int batchTimeoutExceeded = 0;
			int queueSize = 0;
			long currentTime = 0;
			long heartbeatLapse = 0;

			// Each pass waits one batchCheck for the death event; the loop ends as soon as
			// shutdown signals it.
			while (!threadDeathEvent.waitEvent(batchCheck)) {
				// The counter grows in batchCheck steps until it reaches batchTimeout, then stays
				// there: with 100 and 500 it goes 100, 200, up to 500, so after an idle spell the
				// first queued event is flushed on the next tick.
				if (batchTimeoutExceeded < batchTimeout) {
					batchTimeoutExceeded += batchCheck;
				}
				// Sampled once per tick; events added while the batches below are built wait for
				// the next tick.
				queueSize = queue.size();
				
				// --- Check the Heartbeat if there are no messages to send
				if (queueSize == 0) {
					currentTime = System.currentTimeMillis();
					heartbeatLapse = currentTime - lastMsgSent;
					if (heartbeatLapse >= JMSConfigurationSettings.getInstance().getHeartbeatFrequency() ) {
						dispatchAdmin( new AdminTag(currentTime) );
						lastMsgSent = currentTime;	
					}
					// An empty queue skips the flush and keeps the counter, so the time threshold
					// stays met.
					continue;
				}

				// --- Flush the queue in batches once the timeout or payload threshold is reached
				if ( (batchTimeoutExceeded >= batchTimeout) || (queueSize >= batchPayload) ) {
					if (queueSize > 0) {
						while ( queueSize > 0) {
							int batchObjectSize = 0;
							
							// Splits the sampled count into full batches and one remainder: 1200
							// events with batchPayload 500 go out as 500, 500 and 200.
							if (queueSize >= batchPayload) {
								batchObjectSize = batchPayload;
								queueSize -= batchPayload;
							} else {
								batchObjectSize = queueSize;
								queueSize = 0;
							}
							
							// --- Build the Object Array
							Object[] batchObjects = new Object[batchObjectSize];
							for (int i = 0; i < batchObjectSize; i++) {
								batchObjects[i] = queue.get();
							}
							
							// --- Transmit the Batch Message
							dispatchBatch(batchObjects);
							// Counting a batch as a sent message delays the next heartbeat.
							lastMsgSent = System.currentTimeMillis();
						}
						batchTimeoutExceeded = 0;
					}
				}
			}
			// Lets shutdown, waiting on this event, go on closing the connection.
			threadDeathHandshakeEvent.signal();
		}


		/**************************************************************************
		 * Dispatch Admin Message
		 **************************************************************************/
		public void dispatchAdmin(AdminTag message)
		{
			try {
				Message msg = null;
				msg = createAdminMsg(message);
				publisher.publish(msg);
			}
			catch (JMSException jmsE) {				
				// Failures are logged and not rethrown, so the dispatcher loop keeps running.
				logger.error(49, jmsE);					// 49
			}
		}

		/**************************************************************************
		 * Dispatch Batch Message Of Events
		 **************************************************************************/
		public void dispatchBatch(Object[] messages)
		{
			try
			{
				Message msg = null;
				msg = createMsg(messages);
				
				// --- Dispatch to the Client
				publisher.publish(msg);
			}
			catch (JMSException jmsE) {				
				// Likewise only logged; the events of this batch were already taken from the queue
				// and are not put back.
				logger.error(16, jmsE);			// 16
			}
		}


		
		/**************************************************************************
		 * Protected message construction and retrieval method for Admin Objects
		 **************************************************************************/
		protected Message createAdminMsg( AdminTag msg ) throws JMSException 
		{
			if (adminObjMsg == null) {
				adminObjMsg = session.createObjectMessage();
				adminObjMsg.clearBody();
			}
			
			// Setting the object replaces the previous heartbeat payload, so the reused message
			// carries only the latest tag.
			adminObjMsg.setObject( msg );
			return adminObjMsg;
		}
		
		
		
		/**************************************************************************
		 * Protected message construction and retrieval method for messages
		 **************************************************************************/
		protected Message createMsg( Object[] messages ) throws JMSException 
		{
			
			if (dataBytesMsg == null) {
				dataBytesMsg = session.createBytesMessage();
			}
			// The reused message must be emptied before writing each batch.
			dataBytesMsg.clearBody();

			// Layout: event count, then the class name of the first element only, then each
			// event's own bytes written by toBytesMessage.
			dataBytesMsg.writeInt(messages.length);
			// Needs at least one element; run never passes an empty batch.
			dataBytesMsg.writeUTF(messages[0].getClass().getName());
			
			for (int i = 0; i < messages.length; i ++) {
				// Every queued object must implement JMSSerializable; the cast fails otherwise.
				JMSSerializable jmsSerializable = (JMSSerializable)messages[i];
				jmsSerializable.toBytesMessage(dataBytesMsg);
			}
			
			return dataBytesMsg;
		}
	}
}
