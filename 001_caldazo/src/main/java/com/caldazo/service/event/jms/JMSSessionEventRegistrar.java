/*
 * Keeps one JMSEventTopicReceiver per session URN and adds or removes filtered callbacks on it.
 */
package com.caldazo.service.event.jms;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.event.SessionEventCallback;
import com.caldazo.service.spi.event.SessionEventRegistry;

import java.util.HashMap;

public class JMSSessionEventRegistrar implements SessionEventRegistry 
{
	// --- Private Member Variables ----------------------------------------------
	private HashMap eventSubscriptions = new HashMap();

	public void register(String sessionURN, SessionEventCallback callback, int filter) throws OMException 
	{
		// register creates the receiver on first use for the URN.
		JMSEventTopicReceiver receiver = getEventTopicReceiver(sessionURN, true);
		receiver.addCallback(callback, filter);
	}
	public void unregister(String sessionURN, SessionEventCallback callback, int filter) throws OMException 
	{
		// unregister never creates a receiver; a URN without one is ignored, and the receiver
		// stays in the map after its callbacks are removed.
		JMSEventTopicReceiver receiver = getEventTopicReceiver(sessionURN, false);
		if (receiver != null) {
			receiver.removeCallback(callback, filter);
		}
	}
	
	// --- Private Methods -------------------------------------------------------
	private synchronized JMSEventTopicReceiver getEventTopicReceiver(String channelURN, boolean addIfMissing)
	{
		// Only the map lookup and creation are synchronized; adding and removing callbacks run
		// outside this lock.
		if ( (channelURN == null) || (channelURN.length() == 0) ) {
			throw new IllegalArgumentException("The channel URN is null or empty.");
		}
		
		JMSEventTopicReceiver receiver = (JMSEventTopicReceiver)eventSubscriptions.get( channelURN );
		if ( (receiver == null) && addIfMissing) {
			receiver = new JMSEventTopicReceiver( channelURN );
			eventSubscriptions.put( channelURN, receiver );
		}

		return receiver;
	}


}
