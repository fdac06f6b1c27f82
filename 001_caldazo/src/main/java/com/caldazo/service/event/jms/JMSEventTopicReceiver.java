/*
 * Receives session events on one JMS topic and dispatches them to callbacks grouped by an integer
 * filter. The first addCallback opens the connection, session and subscriber and registers with
 * the heartbeat monitor; removing the last callback closes them again. onMessage refreshes the
 * heartbeat, ignores object messages, and decodes each bytes message into one or more events. Each
 * event is passed to the callbacks for its type and to those for filter 4. onException stops the
 * connection and, if callbacks remain, starts it again.
 */
package com.caldazo.service.event.jms;

import com.caldazo.jms.registrar.JMSRegistrar;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.service.spi.event.SessionEventCallback;
import com.caldazo.service.spi.event.SessionEventStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

/**
 * This implementation receives events on a JMS topic,
 * converting each bytesMessage it receives into SessionEvent
 * objects that are passed to the registered callbacks.
 */
public final class JMSEventTopicReceiver
    implements MessageListener, SessionEventStatus, ExceptionListener {
	private final CTLogger logger = LoggingManager.getLogger(getClass());
	protected final String channelURN;
	/**
	 * Maps an Integer filter to an ArrayList of callbacks. removeCallback drops a key as soon as
	 * its list becomes empty, so an empty map means no listener at all.
	 */
	protected final Map    callbacks = Collections.synchronizedMap(new HashMap());
	private TopicConnection connection = null;
	private TopicSession session = null;
    private TopicSubscriber subscriber = null;

    //Registration with the heartbeat monitor, updated whenever a message is received.
	private Integer heartbeatRegistration = null;

	public JMSEventTopicReceiver(String channelURN)  {

		if (channelURN == null || channelURN.length() == 0){
			throw new IllegalArgumentException(	"The channel URN is null or empty.");
		}
		// Normalized so that " Orders " and "orders" name the same channel in every lookup.
		this.channelURN = channelURN.trim().toLowerCase();
	}

	/**
	 * start runs before the callback is stored, so if it throws, nothing is registered and the
	 * next call tries again. A callback added under two filters is notified once per filter for
	 * events both filters receive.
	 */
	public synchronized void addCallback(SessionEventCallback callback, int filter)
		throws OMException {
		if (callback == null){
			throw new OMException("An Invalid Callback was passed.");
		}
		if (callbacks.size()==0){
            if (logger.isDebug1On()) {
                logger.debug1("Starting the callback connection.");
			}
			start();
		}
		ArrayList filteredCallbacks = getFilteredCallbacks(filter, true);
		if (filteredCallbacks.contains(callback)) {
			if (logger.isDebug1On()) {
				logger.debug1(callback + " already registered");
			}

		} else {
			filteredCallbacks.add(callback);
		}
	}

	/**
	 * An unknown filter or callback is ignored. An emptied list is removed so that the size check
	 * below reflects only live registrations.
	 */
	public synchronized void removeCallback(SessionEventCallback callback, int filter)
		throws OMException {
		if (callback == null){
			throw new OMException("An Invalid Callback was passed.");
		}

		ArrayList filteredCallbacks = getFilteredCallbacks(filter, false);
		if (filteredCallbacks != null) {
			filteredCallbacks.remove(callback);
			if (filteredCallbacks.size() == 0) {
				removeFilteredCallbacks(filter);
			}
		}
		if (callbacks.size() == 0){
            logger.debug1("Stopping the callback connection.");
			stop();
		}
	}

	/**
	 * Returns null when the filter is absent and addIfMissing is false, so callers must check for
	 * null. With true, it creates and stores an empty list.
	 */
	private synchronized ArrayList getFilteredCallbacks(int filter, boolean addIfMissing) {
		Integer filterKey = new Integer(filter);
		ArrayList filteredCallbacks = null;
		if (callbacks.containsKey(filterKey)) {
			filteredCallbacks = (ArrayList) callbacks.get(filterKey);
		} else {
			if (addIfMissing) {
				filteredCallbacks = new ArrayList();
				callbacks.put(filterKey, filteredCallbacks);
			}
		}
		return filteredCallbacks;
	}

	private synchronized void removeFilteredCallbacks(int filter) {
		Integer filterKey = new Integer(filter);
		if (callbacks.containsKey(filterKey)) {
			callbacks.remove(filterKey);
		}
	}

	/**
	 * The session is non-transacted. The listener is set before connection.start so that no
	 * message arrives without a handler. On failure the connection is closed and nulled before the
	 * error is rethrown as OMException.
	 */
	private void start() throws OMException {
		try {
			TopicConnectionFactory topicFactory =JMSRegistrar.getInstance().lookupTopicCF(channelURN);

			connection = topicFactory.createTopicConnection();
			if (JMSConfigurationSettings.getInstance().isDupsAck(channelURN)) {
				//Implement DUPS_OK semantics for this type of socket
				session = connection.createTopicSession(false,TopicSession.DUPS_OK_ACKNOWLEDGE);
			} else {
				session = connection.createTopicSession(false,TopicSession.AUTO_ACKNOWLEDGE);
			}

			Topic topic=JMSRegistrar.getInstance().lookupTopic(channelURN);

			subscriber = session.createSubscriber(topic);
			subscriber.setMessageListener(this);
			connection.start();

			// Kept so that onMessage can report activity and stop can unregister.
			heartbeatRegistration = JMSHeartbeatMonitor.getInstance().register(this);
		} catch (Exception e){
            logger.error(2,e);
			if (connection != null) {
				try {
					connection.close();
				} catch (JMSException ce) {
					logger.error(2,ce);
				}
				connection = null;
			}
			throw new OMException(e.getMessage());
		}
	}


	/**
	 * Closes in the order subscriber, session, connection. The first failure skips the remaining
	 * closes and the heartbeat unregister.
	 */
	private void stop() throws OMException {
		try {
			subscriber.close();
			session.close();
			connection.close();
			if (heartbeatRegistration != null){
				JMSHeartbeatMonitor.getInstance().unregister(heartbeatRegistration);
			}
		} catch (Exception e){
            logger.error(3,e);
			throw new OMException(e.getMessage());
		}
	}

	/**
	 * Copies the filter lists before iterating, so the loop does not walk the live map's values
	 * view.
	 */
	public synchronized void sessionUp(){
		ArrayList callbackList = new ArrayList(callbacks.values());
		for (int i=0;i<callbackList.size();i++ ){
			ArrayList list = (ArrayList)callbackList.get(i);
			if (list != null){
				for (int j=0;j<list.size();j++){
					SessionEventCallback cb = (SessionEventCallback)list.get(j);
					cb.sessionUp();
				}
			}
		}
	}

	public synchronized void sessionDown(){
		ArrayList callbackList = new ArrayList(callbacks.values());
		for (int i=0;i<callbackList.size();i++ ){
			ArrayList list = (ArrayList)callbackList.get(i);
			if (list != null){
				for (int j=0;j<list.size();j++){
					SessionEventCallback cb = (SessionEventCallback)list.get(j);
					if (cb != null){
						cb.sessionDown();
					}
				}
			}
		}
	}

	/**
	 * Not synchronized. start is still attempted when stop failed, but only if callbacks remain.
	 */
	public void onException(JMSException e){
        try {
            stop();
        } catch (OMException ome){
            logger.error(4,ome);
        }
        if (callbacks.size() > 0) {
            try {
                start();
            } catch (OMException ome){
                logger.error(4,ome);
            }
        }
	}

	/**
	 * This method is invoked when a message is received on the registered topic session.
	 * Object messages are administration messages and are ignored; bytes messages carry
	 * a count, an event class name and the serialized events.
	 */
	public synchronized void onMessage(Message msg){
		try {
            if (msg == null) {
                logger.error(5);
				return;
			}

			// Runs for every non-null message before the type checks, so administration messages
			// also count as heartbeat activity.
			if (heartbeatRegistration != null){
				JMSHeartbeatMonitor.getInstance().update(heartbeatRegistration);
			} else {
				logger.error(6);
			}

			if (msg instanceof ObjectMessage){
				if (logger.isDebug4On()){
					logger.debug4("Administration message received");
				}
				return;
			}

			if (!(msg instanceof BytesMessage)){
                logger.error(7);
                return;
            }
            if (callbacks.size()==0){
				if (logger.isDebug4On()){
					logger.debug4("There is no-one to receive the message");
				}
				return;
			}

            BytesMessage bytesMessage = (BytesMessage)msg;

            // Wire layout: an int count, a UTF class name, then count events in sequence. For a
            // count of 3, three fresh instances each read their part of the same message in turn.
            int subMsgCount = bytesMessage.readInt();
            String classname = bytesMessage.readUTF();
            // Loaded without initialization and checked against both interfaces before any
            // instance is made. A mismatch throws OMException, which the catch below logs.
            Class eventClass = Class.forName(classname, false, getClass().getClassLoader());
            if (!JMSSerializable.class.isAssignableFrom(eventClass)
                    || !SessionEvent.class.isAssignableFrom(eventClass)) {
                throw new OMException("Unexpected event class: " + classname);
            }

            for (int i =0; i <subMsgCount; i++){
                // The event class needs a public no-argument constructor.
                JMSSerializable jmsSerializable = (JMSSerializable)eventClass.getConstructor().newInstance();
                jmsSerializable.fromBytesMessage(bytesMessage);
                SessionEvent sessionEvent = (SessionEvent)jmsSerializable;
                fireEvents(sessionEvent.getEventType(), sessionEvent);
                //Filter 4 also receives every event of any other type
                if (sessionEvent.getEventType() != 4){
                    fireEvents(4, sessionEvent);
                }
            }

        } catch (Exception e){
            // Any failure is logged and the rest of the message is dropped. Events already
            // dispatched stay delivered.
            logger.error(8,e);
		}
	}

	/**
	 * Callbacks run in registration order. An exception from one skips the remaining callbacks and
	 * the rest of the message.
	 */
	private void fireEvents(int filter, SessionEvent sessionEvent)
		throws OMException {
		ArrayList filteredCallbacks = getFilteredCallbacks(filter, false);
		if (filteredCallbacks == null) {
			return;
		}
		for (int j = 0; j < filteredCallbacks.size(); j++) {
			SessionEventCallback callback = (SessionEventCallback) filteredCallbacks.get(j);
			callback.onEvent(sessionEvent);
		}
	}
}
