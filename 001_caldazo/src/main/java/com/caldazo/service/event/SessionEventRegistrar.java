package com.caldazo.service.event;

import com.caldazo.service.OMException;
import com.caldazo.service.event.jms.JMSSessionEventRegistrar;
import com.caldazo.service.spi.event.SessionEventCallback;
import com.caldazo.service.spi.event.SessionEventRegistry;

/**
 * 
 * The SessionEventRegistrar registers for automatic receipt of
 * session events.
 * 
 * This class forwards registration information to a
 * JMSSessionEventRegistrar.
 *
 */
public class SessionEventRegistrar implements SessionEventRegistry {

    private static SessionEventRegistrar instance = new SessionEventRegistrar();


    private JMSSessionEventRegistrar jmsSessionEventRegistrar = null;

    private SessionEventRegistrar() {
        jmsSessionEventRegistrar = new JMSSessionEventRegistrar();
    }

    /**
     * Returns the Singleton SessionEventRegistrar instance.
     * @return the SessionEventRegistrar singleton.
     */
    public static SessionEventRegistry getSessionEventRegistry() {
        return instance;
    }


    public void register(String sessionURN, SessionEventCallback callback, int filter) throws OMException {
        jmsSessionEventRegistrar.register(sessionURN, callback, filter);
    }


    public void unregister(String sessionURN, SessionEventCallback callback, int filter) throws OMException {
        jmsSessionEventRegistrar.unregister(sessionURN, callback, filter);
    }

}
