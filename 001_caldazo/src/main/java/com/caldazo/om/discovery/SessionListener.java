package com.caldazo.om.discovery;

/** The SessionListener interface can be used by clients to 
 * be notified when a server goes down or comes back up.
 */

public interface SessionListener {

    /**
     * Notification that a server has terminated.
     */

    public void shutdown();
    
    /**
     * Notification that a server that has gone down has just come back
     * up.
     */
    public void resync();
}
