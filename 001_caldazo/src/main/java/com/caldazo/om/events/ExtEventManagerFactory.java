package com.caldazo.om.events;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;

/**
 * Retrieves EventManagers with create and reconnect options.
 */  

public interface ExtEventManagerFactory extends EventManagerFactory {
	    
    /** Get the EventManager for the specified server, specifying
     * create and reconnect options.
     * @param serverDN is the DN name of the server.
     * @param doCreate if missing, do eventManager creation
     * @param doReconnect if present, do reconnection
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @throws OMIllegalArgumentException if serverDN is a bad value.
     * @throws ObjectNotFoundException no such server name.
     * @return <code>EventManager</code>.
     */
    public EventManager getEventManager(String serverDN, boolean doCreate, boolean doReconnect)
        throws OMIllegalStateException, OMIllegalArgumentException, ObjectNotFoundException;

}
