/*
 * Command-line tool that subscribes over JMS to OM events for one entity type, counts them and can
 * pass each one to a decoder class loaded by name. main turns the arguments into an instance and
 * calls startEventListener. That method loads the decoder, parses the expected count, reads the
 * "com.caldazo.om.jms" property and creates a JMSSubscriberConnection whose OmJmsListener receives
 * messages. OmJmsListener unpacks each bytes message and hands every Event in it to
 * OmEventListenerImpl, which counts, decodes and reports timing. The inner classes share the outer
 * instance's counters, decoder and debug stream.
 */
package com.caldazo.om.support.util;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.jms.JMSListener;
import com.caldazo.jms.JMSSubscriberConnection;
import com.caldazo.om.discovery.SessionListener;
import com.caldazo.om.events.Event;
import com.caldazo.om.events.EventListener;
import com.caldazo.om.support.events.EventPayloadInputStream;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Date;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;

public final class OmEventSessionSubscriber
{
	/**
	 * LDAP style prefix
	 */
	protected final static String LDAP_PREFIX = "cn=";


	/**
	 * Configuration name looked up under "om" to read the JMS settings.
	 */
	protected final static String DEFAULT = "default";

	/*
	 * JMS message property names
	 */
	protected final static String ENTITYTYPE = "EntityType";
	protected final static String EVENTTYPE = "EventType";

	
	/**
	 * Names the subscribed topic, and must equal a message's EntityType property for that message
	 * to be processed.
	 */
	private final String entityType;
	private final String nbEventsStr;
	private final String decodingClassName;
	private final PrintStream debugStream;
	private final boolean decodeMsgContent;

	private OmEntityValueEventDecoder theDecoder = null;
	/**
	 * Incremented once per non-null Event, not per JMS message, so one message can add several.
	 */
	private long nbReceivedEvents = 0;
	/**
	 * When positive, it enables the start timestamp and the single completion report.
	 */
	private long nbTotalEvents = 0;
	/**
	 * Wall-clock milliseconds, set by OmJmsListener while nbReceivedEvents is still 0.
	 */
	private long firstEventReceivedTime = 0;
	
	private String jmsConfig = "";
    private JMSSubscriberConnection jmsSubscriberConnection = null;
    private EventListener listener = null ;
	
	private OmEventSessionSubscriber( 
			String omEntityType,
			String omDecodingClass,
			String nbEventsToExpect,
			PrintStream debugStream,
			boolean decodeFullMessage) 
	{
		this.entityType = omEntityType ;
		this.decodingClassName = omDecodingClass ;
		this.debugStream = debugStream ;
		this.decodeMsgContent = decodeFullMessage ;
		this.nbEventsStr = nbEventsToExpect;

	}

	
	/**
	 * @param args - entity type, decoding class name, optional number of expected events, optional "true" to decode messages
	 */
	public static void main(String[] args)
	{
		// With arguments such as "<type> <class> 5000 TRUE", 5000 events are expected and each is
		// decoded, since the fourth argument is compared ignoring case.
		if (args.length < 2)
		{
			System.err.println("Usage: OmEventSessionSubscriber <OM Entity Type> <event decoding class name>.");
			System.exit(-1);
		}
		else
		{
			PrintStream debugStream = System.out;
			boolean decodeMessage = false;
			String nbEventStr = "0";
			if (args.length > 2)
			{
				nbEventStr = args[2];
			}
			if (args.length > 3)
			{
				if (0 == args[3].compareToIgnoreCase("true"))
				{
					decodeMessage = true;
				}

			}
			final OmEventSessionSubscriber sub = new OmEventSessionSubscriber(args[0], args[1], nbEventStr, debugStream, decodeMessage);
			sub.startEventListener();
		}
	}


	/**
	 * Returns true only when the decoder loads, the JMS property is non-empty and the connection
	 * and listener are created. Every failure is printed to debugStream when it is non-null, and
	 * the method returns false instead of throwing.
	 */
	public final boolean startEventListener()
	{
		try
		{
			Object tmpDecoder = null;
			Class theClazz = null;
			try
			{
				// The trimmed name is instantiated through its no-argument constructor. This
				// happens even when decodeMsgContent is false, so a bad name stops startup either
				// way.
				theClazz = Class.forName(decodingClassName.trim());
				if (null != theClazz)
				{
					tmpDecoder = theClazz.newInstance();
				}
			}
			catch (ClassNotFoundException ex)
			{
				if (debugStream != null)
				{
					ex.printStackTrace(debugStream);
					debugStream.println("Unable to create entity value event decoder: <" + decodingClassName
							+ ">. Check CLASSPATH.");
				}
				return false;
			}
			catch (IllegalAccessException ex)
			{
				if (debugStream != null)
				{
					ex.printStackTrace(debugStream);
					debugStream.println("Unable to create entity value event decoder: <" + decodingClassName
							+ ">. Check CLASSPATH.");
				}
				return false;
			}
			catch (InstantiationException ex)
			{
				if (debugStream != null)
				{
					ex.printStackTrace(debugStream);
					debugStream.println("Unable to create entity value event decoder: <" + decodingClassName
							+ ">. Check CLASSPATH.");
				}
				return false;
			}

			// A class that loads but does not implement OmEntityValueEventDecoder fails the same
			// way as a missing one.
			if ((null == tmpDecoder) || (!(tmpDecoder instanceof OmEntityValueEventDecoder)))
			{
				if (debugStream != null)
				{
					debugStream.println("Unable to create entity value event decoder: <" + decodingClassName
							+ ">. Check CLASSPATH.");
				}
				return false;
			}
			theDecoder = (OmEntityValueEventDecoder) tmpDecoder;
			// compute how many events we need to catch
			try
			{
				// The count is limited to int range even though the field is long. A value such as
				// "abc" prints its trace and falls back to 0, which turns timing off.
				nbTotalEvents = Integer.parseInt(nbEventsStr);
			}
			catch (NumberFormatException ex)
			{
			    if (debugStream != null)
				{
					ex.printStackTrace(debugStream);
				}
			    nbTotalEvents = 0;
			}
	           // read the JMS configuration
            ConfigurationManager manager = ConfigurationManagerFactory
                    .getInstance();
            // The cast expects a URL-properties configuration. Any other type, or a missing entry,
            // throws and ends in the final catch, returning false.
            URLPropertiesConfiguration properties = (URLPropertiesConfiguration) manager
                    .lookup("om", DEFAULT);
            jmsConfig = properties.getProperty("com.caldazo.om.jms");
            
            if (null != jmsConfig && jmsConfig.length() > 0)
            {
            	if (debugStream != null)
        		{
        			debugStream.println("Lookup Topic is: " + entityType);
        		}
            	// The entity type serves as the topic name, and delivered messages reach
            	// OmJmsListener.onMessage.
            	jmsSubscriberConnection = new JMSSubscriberConnection(entityType, null, new OmJmsListener());
            	if (debugStream != null)
        		{
        			debugStream.println("Registering to listener for entity type: " + entityType);
        		}
            	
            	 
                listener = new OmEventListenerImpl();
                if (debugStream != null)
        		{
        			debugStream.println("Subscribed for all events for entity type: " + entityType);
        		}
          

            	return true;
            }
            else
            {
            	if (debugStream != null)
        		{
            		debugStream.println("No JMS properties defined in the om default.properties file");
        		} 
            	return false;
            }


		}
		catch (Exception e)
		{
			if (debugStream != null)
			{
				e.printStackTrace(debugStream);
			}
		}

		return false;
	}
	
	class OmEventListenerImpl implements EventListener 
	{
		/**
		 * Limits the completion line to one print while events keep arriving past the target.
		 */
		private boolean finalMsgDisplayed = false;

		@Override
		public void event(Event evt) throws RemoteException
		{
			if (null == evt)
			{
				if(debugStream != null) {
					debugStream.println("Event listener for " + entityType + " received a null Event...");
				}				
				return;
			}
			// increment the number of received events
			nbReceivedEvents++;
			// Progress line every 1000 events, for example at 1000, 2000 and 3000.
			if (((nbReceivedEvents%1000) == 0) && (debugStream != null))
			{
				debugStream.println("Event listener for " + entityType + " received so far " + nbReceivedEvents + " events.");
			}
			// ----------------------------------------------------------------------------------------------------------------
			// process the event
			// ----------------------------------------------------------------------------------------------------------------
			if ((theDecoder != null) && (decodeMsgContent))
			{
				// Decoder exceptions are printed and swallowed, so a bad event does not stop the
				// counting of later ones.
				try
				{
					theDecoder.decodeEvent(debugStream, evt);
				}
				catch(Exception e)
				{
					if(debugStream != null) {
						e.printStackTrace(debugStream);
					}
					
				}
			}
			// With a target of 5000, the 5000th event prints the time since
			// firstEventReceivedTime. Later events print nothing because finalMsgDisplayed is set.
			if ((nbTotalEvents > 0) && (nbReceivedEvents >= nbTotalEvents) && (!finalMsgDisplayed))
			{
			    if(debugStream != null) {
			    	debugStream.println("Event listener for " + entityType + " finally received " + nbReceivedEvents + " events in " + (System.currentTimeMillis() - firstEventReceivedTime) + " milliseconds.");
			    }
			    finalMsgDisplayed = true;
			}

		}

		@Override
		public void endPackage()
		{
			// NOT IMPLEMENTED -- WE JUST LISTEN TO EVENTS
			
		}

		@Override
		public void startPackage()
		{
			// NOT IMPLEMENTED -- WE JUST LISTEN TO EVENTS		
		}
	}

	/**
	 * Only prints Session Locator resync and shutdown notices for the entity type; it changes no
	 * state.
	 */
	class OmSessionListener implements SessionListener
	{
		@Override
		public void resync()
		{
			if(debugStream != null) {
				debugStream.println("A Resync event was received from the Session Locator for " + entityType);
			}
		}

		@Override
		public void shutdown()
		{
			if(debugStream != null) {
				debugStream.println("A Shutdown event was received from the Session Locator for " + entityType);
			}
		}
	}
	
	class OmJmsListener extends JMSListener
	{

        @Override
        public void onMessage(Message message)
        {
        	// Runs before the entity filter, so any message arriving while the count is still zero
        	// resets the start time.
        	if (nbReceivedEvents == 0 && nbTotalEvents > 0)
        	{
        		firstEventReceivedTime = System.currentTimeMillis();
        		if (debugStream != null)
    			{
        			debugStream.println("Received first event at " + new Date(firstEventReceivedTime));
    			}
        	}
            try
            {
            	// Messages without an EntityType property, or for another type, are dropped
            	// without being counted.
            	String msgEntity = message.getStringProperty(ENTITYTYPE);
    			if (msgEntity == null)
    			{
    				return;
    			}
    			if (!msgEntity.equals(entityType))
    			{
    				return;
    			}
    			
    	        msgEntity = null;
    	        
                // Locks this listener instance, so one message is fully unpacked and dispatched
                // before the next message on it begins.
                synchronized(this)
                {

                	// The body must be a BytesMessage holding a serialized Object[]. Anything else
                	// throws and is printed by the generic catch.
                	final BytesMessage msg = (BytesMessage) message;
                	byte[] array = new byte[(int) msg.getBodyLength()];
                    msg.readBytes(array);
                    ByteArrayInputStream bstream = new ByteArrayInputStream(array);
                    // only classes from the expected packages are resolved
                    ObjectInputStream in = new EventPayloadInputStream(bstream);
                    final Object[] payload = (Object[]) in.readObject();
                    in.close();
                    in = null;

                    bstream.close();
                    bstream = null;

                    array = null;

                    final int payloadCount = payload.length;
                    Object obj = null;
                    for (int i = 0; i < payloadCount; i++)
                    {
                        obj = payload[i];
                        // Events are dispatched in array order and other elements are only logged,
                        // so a payload of 3 Events and 1 String adds 3 to the count.
                        if (obj instanceof Event)
                        {
                        	listener.event((Event) obj);
                        }
                        else
                        {
                            if (debugStream != null) {
                            	debugStream.println("Ignored message with payload of type " + obj.getClass().getName());
                            }
                        }
                    }

                }
            }
            catch (JMSException jmsEx)
            {
            	if(debugStream != null)
        		{
        			 // The linked provider exception, when present, is printed before the
        			 // JMSException itself.
        			 Exception jmsLinkedEx = jmsEx.getLinkedException();
        			  if (jmsLinkedEx != null)
        			  {
        				  jmsLinkedEx.printStackTrace(debugStream);
        			  }
            		jmsEx.printStackTrace(debugStream);
        		}
            }
            catch (Exception e)
            {
            	if(debugStream != null)
        		{
                	e.printStackTrace(debugStream);
        		}
            }
        }   
 
    }

}
