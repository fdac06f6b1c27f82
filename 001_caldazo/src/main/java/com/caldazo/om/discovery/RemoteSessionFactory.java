package com.caldazo.om.discovery;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.SessionRemote;

/** The <i>RemoteSessionFactory</i> interface allows the making of 
 * <i>SessionRemote</i>(s) by name.
 */
public interface RemoteSessionFactory {

    /** Makes a session.
     * @param nsiServerName <code>String</code>.
     * @param serviceName <code>String</code>.
     * @param sessionName <code>String</code>.
     * @throws ObjectNotFoundException no such reference.
     * @throws OMIllegalArgumentException invalid parameters.
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @return <code>SessionRemote</code>.
     */
    public SessionRemote makeSession(String nsiServerName, String serviceName, String sessionName)
        throws OMIllegalArgumentException, OMIllegalStateException, ObjectNotFoundException;

    /** Makes the sessions of a service.
     * @param nsiServerName <code>String</code>.
     * @param serviceName <code>String</code>.
     * @throws ObjectNotFoundException no such reference.
     * @throws OMIllegalArgumentException invalid parameters.
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @return <code>SessionRemote[]</code>; or null
     */
    public SessionRemote[] makeSessions(String nsiServerName, String serviceName)
        throws OMIllegalArgumentException, OMIllegalStateException, ObjectNotFoundException;

}
