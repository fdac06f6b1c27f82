package com.caldazo.jms;

import com.caldazo.jms.registrar.JMSRegistrar;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

/**
 * A connection, a non-transacted session and a subscriber on the topic named by the caller, which
 * hands every message to the given listener. A null message selector receives all messages.
 */
public class JMSSubscriberConnection
{
    protected TopicConnection connection = null;
    protected TopicSession session = null;
    protected TopicSubscriber subscriber = null;

    public JMSSubscriberConnection(String topic, String messageSelector, JMSListener listener)
    throws JMSConnectionException
    {
        try {
            JMSRegistrar registrar = JMSRegistrar.getInstance();
            connection = registrar.lookupTopicCF(topic).createTopicConnection();
            session = connection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
            subscriber = session.createSubscriber(registrar.lookupTopic(topic), messageSelector, false);
            subscriber.setMessageListener(listener);
            connection.start();
        }
        catch (Exception e) {
            shutdown();
            throw new JMSConnectionException("Failed to subscribe to topic " + topic + ": " + e.getMessage(), e);
        }
    }

    public void shutdown()
    {
        // Closing the connection closes its session and subscriber.
        if (connection != null) {
            try { connection.close(); } catch (JMSException e) { }
            connection = null;
        }
    }
}
