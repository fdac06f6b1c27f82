/*
 * Routes session event calls through one process-wide instance created when the class loads. It
 * forwards initialize, fireEvent and shutdown unchanged to the single JMSSessionEventManagement
 * built in its constructor.
 */
package com.caldazo.service.event;

import com.caldazo.service.OMException;
import com.caldazo.service.event.jms.JMSSessionEventManagement;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.service.spi.event.SessionEventManager;

/**
 * This singleton delegates to a JMSSessionEventManagement.
 */
class SessionEventManagement implements SessionEventManager {

    private static SessionEventManager instance = new SessionEventManagement();

    /**
     * Every caller receives the same instance, so anything the delegate keeps is shared by all
     * session URNs in the process.
     */
    protected static SessionEventManager getSessionEventManager() {
        return instance;
    }

    private JMSSessionEventManagement jmsSessionEventManagement= null;

    private SessionEventManagement() {
        jmsSessionEventManagement = new JMSSessionEventManagement();
    }

    public void fireEvent(String sessionURN, SessionEvent event) throws OMException {
        jmsSessionEventManagement.fireEvent(sessionURN, event);
    }

    public void initialize(String sessionURN) {
        jmsSessionEventManagement.initialize(sessionURN);
    }

    public void shutdown() throws OMException {
        jmsSessionEventManagement.shutdown();
    }

}
