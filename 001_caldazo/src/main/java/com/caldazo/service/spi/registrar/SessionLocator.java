package com.caldazo.service.spi.registrar;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.Session;

/**
 * Interface for locating management sessions
 */
public interface SessionLocator {

    /**
     * fairy-service URN of default registry
     */
    public final static String DEFAULT = "default";

    /**
     * fairy-service URN of the root search service
     */
    public final static String SEARCH_SERVICE_ROOT = "search-service-root";


    /**
     * Returns a handle to a session based on the fairy-service URN of the
     * registry and the session URN.
     *
     * @param registry fairy-service URN of registry
     * @param sessionURN session URN
     * @return Session handle
     * @exception OMException if session not found
     */
    public Session lookupSession(String registry, String sessionURN)
            throws OMException;


    /**
     * Returns all sessions of a specified type. If <code>type</code> is
     * <code>null</code>, all sessions will be returned.
     * The type may be a stream name, super stream name, or stream URN
     *
     * @param type type of session or <code>null</code>
     * @return Handles to sessions
     * @exception OMException if session not found
     */
    public Session[] lookupSessions(String type) throws OMException;
}
