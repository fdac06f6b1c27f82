/*
 * Keeps one JMSEventTopicSender per session URN, created on first use by initialize or fireEvent,
 * and forwards fired events to it. Every read or change of the map happens inside a method
 * synchronized on this object.
 */
package com.caldazo.service.event.jms;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.service.spi.event.SessionEventManager;

import java.util.HashMap;
import java.util.Iterator;

public class JMSSessionEventManagement implements SessionEventManager 
{
	// --- Private Member Variables ---------------------------------------------- 
	private HashMap eventChannelManagers = null;
	private CTLogger log = LoggingManager.getLogger(JMSSessionEventManagement.class);

	public JMSSessionEventManagement()
	{
		eventChannelManagers = new HashMap();
	}

	public void fireEvent(String sessionURN, SessionEvent event) throws OMException
	{
		// Creates the sender if initialize was never called; if its setup failed, onEvent throws
		// OMIllegalStateException.
		JMSEventTopicSender sender = getEventTopicSender( sessionURN );
		sender.onEvent(event);
	}
	public synchronized void initialize(String sessionURN)
	{
		if ( (sessionURN == null) || (sessionURN.length() == 0) ) {
			throw new IllegalArgumentException("The channel URN is null or empty");
		}
		
		// The key is the URN exactly as passed, while the sender trims and lower-cases it, so URNs
		// differing only in case or spaces get separate senders.
		JMSEventTopicSender sender = (JMSEventTopicSender)eventChannelManagers.get( sessionURN );
		if (sender == null) {
			// A sender whose JMS setup fails is still stored here and is not retried.
			sender = new JMSEventTopicSender( sessionURN );
			eventChannelManagers.put( sessionURN, sender );
			if (log.isDebug1On() ) {
				log.debug1("Successfully initialized topic sender:" + sessionURN);
			}
		}
		else{
			if (log.isDebug1On() ) {
				log.debug1("topic sender already initialized :" + sessionURN);
			}
		}
	
	}
	public synchronized void shutdown() throws OMException
	{
		JMSEventTopicSender sender = null;
		Iterator itr = eventChannelManagers.values().iterator();
		while (itr.hasNext()) {
			sender = (JMSEventTopicSender)itr.next();
			sender.shutdown();
		}
		// Clearing the map lets a later fireEvent or initialize build fresh senders.
		eventChannelManagers.clear();
	}


	// --- Private Methods -------------------------------------------------------
	private synchronized JMSEventTopicSender getEventTopicSender(String channelURN)
	{
		if ( (channelURN == null) || (channelURN.length() == 0) ) {
			throw new IllegalArgumentException("The channel URN is null or empty");
		}

		JMSEventTopicSender sender = (JMSEventTopicSender)eventChannelManagers.get( channelURN );
		if (sender == null) {
			sender = new JMSEventTopicSender( channelURN );
			eventChannelManagers.put( channelURN, sender );
		}

		return sender;
	}
}
