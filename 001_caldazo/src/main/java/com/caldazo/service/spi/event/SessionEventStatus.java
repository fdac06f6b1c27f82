package com.caldazo.service.spi.event;

import java.io.Serializable;

/**
 * Only Serializable is required, so implementations that are not also exported remote objects
 * travel through RMI calls as copies.
 */
public interface SessionEventStatus extends Serializable {

    /**
     * This will be called if a session goes up. All watchers have to add
     * themselves to the registry again
     */
    public void sessionUp();

    /**
     * This will be called if a session goes down. All watchers remove themself
     * from the registry
     */
    public void sessionDown();
}
