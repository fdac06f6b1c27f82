package com.caldazo.om.discovery;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.Session;

/**
 * A <i>SessionLocator</i> allows lookup of session instances by name,
 * with several parameter combinations.
 */
public interface SessionLocator {

    /** Name of the search service root.
     */
    static final public String SEARCH_SERVICE_ROOT="search-service-root";

    /** Default name constant.
     */
    public final static String DEFAULT = "DEFAULT";

    /** Gets a session of the specified service type name.
     * @param serverDN <code>String</code> DN name for the server.
     * @param serviceType <code>String</code> the name of the service.
     * @param sessionName <code>String</code>.
     * @throws ObjectNotFoundException no such server name.
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @throws OMIllegalArgumentException invalid parameters.
     * @return <code>Session</code>.
     */
    public Session lookupSession(String serverDN, String serviceType, String sessionName)
        throws ObjectNotFoundException, OMIllegalStateException, OMIllegalArgumentException;

    /** Gets the sessions of the specified service name.
     * @param serverDN <code>String</code> DN name for the server.
     * @param serviceName <code>String</code> the name of the service.
     * @throws ObjectNotFoundException no such reference
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @throws OMIllegalArgumentException serverDN or serviceName nonexistent or bad value.
     * @return <code>Session[]</code>.
     */
    public Session[] lookupSessions(String serverDN, String serviceName)
        throws ObjectNotFoundException, OMIllegalStateException, OMIllegalArgumentException;

    /** Gets an array of sessions of all service type names.
     * @param serverDN <code>String</code> DN name for the server.
     * @throws ObjectNotFoundException no such reference.
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @throws OMIllegalArgumentException no such server name or bad value.
     * @return <code>Session[]</code>.
     */
    public Session[] lookupSessions(String serverDN)
        throws ObjectNotFoundException, OMIllegalStateException, OMIllegalArgumentException;

    /**  Allows a client to register interest in receiving events when 
     * servers actually go up or down.
     * @param session - <code>Session</code> interested in.
     * @param listener - <code>SessionListener</code>.
     * @throws OMIllegalArgumentException parameters invalid.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public void registerForSessionEvents(Session session, SessionListener listener)
        throws OMIllegalArgumentException, OMIllegalStateException;

    /**  Allows a client to remove registered interest in receiving events 
     * when servers actually go up or down.
     * @param session - <code>Session</code> to remove.
     * @param listener - <code>SessionListener</code> to remove.
     * @throws OMIllegalArgumentException parameters invalid.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public void unregisterFromSessionEvents(Session session, SessionListener listener)
        throws OMIllegalArgumentException, OMIllegalStateException;

}
