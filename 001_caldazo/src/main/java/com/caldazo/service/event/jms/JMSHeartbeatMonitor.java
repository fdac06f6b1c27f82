/*
 * Tracks, for each registered client, when a message last arrived, and reports changes between up
 * and down through the client's SessionEventStatus callback. One daemon thread, started when the
 * class creates its single instance, checks every 3000 against a lapse of heartbeat frequency plus
 * reaction grace. register hands out an Integer cookie, update stamps the current time for that
 * cookie and unregister drops it; all of them and the check loop lock the clients map.
 */
package com.caldazo.service.event.jms;

import com.caldazo.concurrent.Event;
import com.caldazo.service.spi.event.SessionEventStatus;

import java.util.ArrayList;
import java.util.HashMap;

/******************************************************************************
 * Class: Heartbeat Monitor
 *
 * Description: Monitors the heartbeat of the given client connection
 * 
 *****************************************************************************/
public class JMSHeartbeatMonitor extends Thread
{
	// --- Public Static Methods -------------------------------------------------
	private static JMSHeartbeatMonitor instance = new JMSHeartbeatMonitor();
	
	/**
	 * Returns the instance created, and already running, when the class was initialised.
	 */
	public static JMSHeartbeatMonitor getInstance()
	{
		return instance;
	}
	

	// --- Private Member Variables ---------------------------------------------- 
	private volatile Event threadDeathEvent = null;		// Thread Death Event	
	private volatile HashMap clients = null;			// Session Clients
	/**
	 * Next cookie to hand out; incremented only under the clients lock, so cookies are distinct,
	 * starting from 0.
	 */
	private int cookie = 0;								// Connection Cookies


	// --- Constructors ----------------------------------------------------------

	/**************************************************************************
	 * Constructor
	 **************************************************************************/
	protected JMSHeartbeatMonitor()
	{
		// --- Create the thread death event
		threadDeathEvent = new Event(false);
		clients = new HashMap();
		this.setDaemon(true);
		
		// --- Start monitoring
		start();
	}


	// --- Threading -------------------------------------------------------------

	/**************************************************************************
	 * JMS Heartbeat Monitor Thread.
	 **************************************************************************/
	public void run()
	{
		// Read once when the thread starts; for example frequency 5000 and grace 2000 give 7000,
		// so a client silent for 7000 or more is reported down at the next check, up to 3000
		// later.
		long heartbeatLapseTime = JMSConfigurationSettings.getInstance().getHeartbeatFrequency() +
			JMSConfigurationSettings.getInstance().getHeartbeatReactionGrace();
		
		while (!threadDeathEvent.waitEvent(3000)) {
			synchronized (clients) {
				if (clients.size() == 0) {
					continue;
				}
				
				ArrayList clientList = new ArrayList(clients.values());
				long currentTime = System.currentTimeMillis();
				
				int i = 0;
				HeartbeatData data;
				for (i = 0; i < clientList.size(); i++) {					
					data = (HeartbeatData)clientList.get(i);
		
					// --- Check the status
					if (data != null) {
						// Each callback fires only on a change of status, so a silent client gets
						// one sessionDown and, once update is called again, one sessionUp;
						// callbacks run while the map is locked.
						if ( ((currentTime - data.lastMsgReceived) >= heartbeatLapseTime ) && data.status ) {							
							data.status = false;
							data.callback.sessionDown();
						}
		
						if ( ((currentTime - data.lastMsgReceived) < heartbeatLapseTime ) && !data.status ) {
							data.status = true;
							data.callback.sessionUp();
						}
					}
				}
			}
		}
	}


	// --- Public Methods --------------------------------------------------------	

	/**************************************************************************
	 * Register the JMS Heartbeat Client
	 **************************************************************************/
	public Integer register(SessionEventStatus callback)
	{
		Integer clientCookie = null;
		synchronized (clients) {						
			HeartbeatData data = new HeartbeatData();
			// Stamped now so a new client gets a full lapse before it can be reported down.
			data.lastMsgReceived = System.currentTimeMillis();
			data.callback = callback;
			clientCookie = new Integer(cookie++);
			clients.put( clientCookie, data );
		}
				
		return clientCookie;
	}
	
	/**************************************************************************
	 * Unregister the JMS Heartbeat Client
	 **************************************************************************/
	public void unregister(Integer cookie)
	{
		synchronized (clients) {
			clients.remove( cookie );
		}
	}


	/**************************************************************************
	 * Update the heartbeat monitor
	 **************************************************************************/
	public void update(Integer cookie)
	{
		synchronized (clients) {
			HeartbeatData data = (HeartbeatData)clients.get( cookie );
			// Unknown or unregistered cookies are ignored.
			if (data == null) {
				return;
			}

			data.lastMsgReceived = System.currentTimeMillis();
		}
	}


	// --- Inner Classes --------------------------------------------------------- 

	/**************************************************************************
	 * Hold important Records which are assigned to a registered client.
	 **************************************************************************/
	class HeartbeatData
	{
		/**
		 * True means up; a client starts up, so the first callback it can get is sessionDown.
		 */
		public boolean status = true;
		public long lastMsgReceived = 0L;
		public SessionEventStatus callback = null;
	}
}
