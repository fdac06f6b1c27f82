package com.caldazo.om.discovery;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.sessions.SessionRemote;

/**
 * A <i>SessionRegistry</i> is not only a registry, it also 
 * allows lookup of session instances by name.
 */
public interface SessionRegistry {
    /** Registers an instance of <code>SessionRemote</code>.
     * @param sr - <code>SessionRemote</code> must be unique.
     * @throws OMIllegalArgumentException if sr is bad value or not unique.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public void registerSession(SessionRemote sr) throws OMIllegalArgumentException, OMIllegalStateException;
    
    /** Unhooks a <code>SessionRemote</code> instance from this registry.
     * @param sr - <code>SessionRemote</code> must exist.
     * @throws OMIllegalArgumentException if sr nonexistent or is bad value.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public void unregisterSession(SessionRemote sr) throws OMIllegalArgumentException, OMIllegalStateException;
    

    /** Gets a session from the specified server.
     * @param nsiServerName <code>String</code> DN name for the server.
     * @param sessionName <code>String</code>.
     * @throws ObjectNotFoundException no such reference.
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @throws OMIllegalArgumentException invalid parameters.
     * @return <code>Session</code>
     */
    public Session lookupSession(String nsiServerName, String sessionName)
        throws ObjectNotFoundException, OMIllegalStateException, OMIllegalArgumentException;

    /** Establishes a default Session for this container
     * @param sr - <code>SessionRemote</code> must be unique.
     * @throws OMIllegalArgumentException if sr is bad value or not unique.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public void registerDefaultSession(SessionRemote sr) throws OMIllegalArgumentException, OMIllegalStateException;

    /** Unhooks a default <code>SessionRemote</code> instance for this container
     * @param sr - <code>SessionRemote</code> must exist.
     * @throws OMIllegalArgumentException if sr nonexistent.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public void unregisterDefaultSession(SessionRemote sr) throws OMIllegalArgumentException, OMIllegalStateException;

}
