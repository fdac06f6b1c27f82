package com.caldazo.om.events;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;

/**
 * Retrieves the EventManager for a particular server.
 */

public interface EventManagerFactory {

    /** Get the Event manager for the specified server.
     * @param serverDN is the DN name of the server.
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @throws OMIllegalArgumentException if serverDN is a bad value.
     * @throws ObjectNotFoundException no such server name.
     * @return <code>EventManager</code>.
     */	
    public EventManager getEventManager(String serverDN) 
        throws OMIllegalStateException, OMIllegalArgumentException, ObjectNotFoundException;
}
