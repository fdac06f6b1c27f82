package com.caldazo.service.spi.event;

import com.caldazo.service.OMException;

/**
 * fireEvent and shutdown report failures through OMException. initialize declares no checked
 * exception, so its failures can only surface unchecked.
 */
public interface SessionEventManager {

    /**
     * Initializes with the fairy service name of the event service.
     *
     * @param serviceName Well known name of the event service
     */
    public void initialize(String serviceName);

    /**
     * Notify all registered watchers about change
     *
     * @param stream Stream URN
     * @param event Event information
     * @exception OMException Thrown if there is a problem notifying
     */
    public void fireEvent(String stream, SessionEvent event) throws OMException;

    /**
     * Shutdown event manager
     *
     * @exception OMException Thrown if there is a problem shutting down
     */
    public void shutdown() throws OMException;
}
