package com.caldazo.service.spi.registrar;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;

/**
 * Interface that must be implemented by the session registry. All methods are
 * not localized yet for simplicity
 */

public interface SessionRegistry {

    /**
     * Register management session at the registry
     *
     * @param session Session object
     */
    public void registerSession(SessionRemote session)
            throws OMException;

    /**
     * Unregister management session at the registry
     *
     * @param session Session object
     * @exception OMException Something went wrong while uregistring session
     */
    public void unregisterSession(SessionRemote session)
            throws OMException;

    /**
     * Lookup session for a specified session URN on the named registry
     *
     * @param registry registry session URN
     * @param sessionURN Session URN
     * @return session object
     * @exception OMException Session not found or cannot be lookup.
     */
    public Session lookupSession(String registry, String sessionURN)
            throws OMException;
}
