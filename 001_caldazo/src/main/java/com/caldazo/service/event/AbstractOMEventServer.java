/*
 * Gives event-server subclasses a fixed session URN. Constructing one initializes that URN with
 * the shared session event manager, and fireEvent sends events under it. shutdown stops the whole
 * shared manager, not just this URN, and logs any OMException instead of throwing it.
 */
package com.caldazo.service.event;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.event.SessionEvent;

/**
 * The AbstractOMEventServer is basic helper class which will serve for most if not all the implementaitons.
 */
public abstract class AbstractOMEventServer {
    private final String urn;
    
    protected CTLogger logger = LoggingManager.getLogger(getClass());

    /**
     * A private no-argument constructor means subclasses must go through the String constructor,
     * so every instance registers a URN.
     */
    @SuppressWarnings("unused")
    private AbstractOMEventServer() {
        this.urn = null;
    }

    protected AbstractOMEventServer(String urn) {
        this.urn = urn;
        SessionEventManagement.getSessionEventManager().initialize(urn);
    }
    
    protected final void fireEvent(SessionEvent event) throws OMException {
        SessionEventManagement.getSessionEventManager().fireEvent(urn, event);
    }

    public final void shutdown() {
        try {
            SessionEventManagement.getSessionEventManager().shutdown();
        } catch (OMException e) {
            logger.error(e);
        }
    }
}
