/*
 * The constructor opens a topic connection from the factory found by JMSRegistrar, then a
 * non-transacted, auto-acknowledge session on it, then a publisher on the topic. Callers publish
 * through the session and publisher getters and release everything with shutdown. The connection
 * is never started here.
 */
package com.caldazo.jms;

import com.caldazo.jms.registrar.JMSRegistrar;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
 * A connection, a non-transacted session and a publisher on the topic named by the caller.
 */
public class JMSPublisherConnection
{
    protected TopicConnection connection = null;
    protected TopicSession session = null;
    protected TopicPublisher publisher = null;

    public JMSPublisherConnection(String topic) throws JMSConnectionException
    {
        try {
            JMSRegistrar registrar = JMSRegistrar.getInstance();
            connection = registrar.lookupTopicCF(topic).createTopicConnection();
            session = connection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
            publisher = session.createPublisher(registrar.lookupTopic(topic));
        }
        catch (Exception e) {
            // On any failure, whatever was opened is closed before the exception is raised, so a
            // failed constructor leaves no connection open.
            shutdown();
            throw new JMSConnectionException("Failed to open a publisher on topic " + topic + ": " + e.getMessage(), e);
        }
    }

    public TopicSession getTopicSession()
    {
        return session;
    }

    public TopicPublisher getTopicPublisher()
    {
        return publisher;
    }

    public void shutdown()
    {
        // Closing the connection closes its session and publisher.
        if (connection != null) {
            // Errors on close are ignored, and the field is set to null so that a second shutdown
            // does nothing.
            try { connection.close(); } catch (JMSException e) { }
            connection = null;
        }
    }
}
