package com.caldazo.jms;

import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Receives the messages of a topic that a JMSSubscriberConnection subscribes to.
 */
public abstract class JMSListener implements MessageListener
{
    public abstract void onMessage(Message message);
}
