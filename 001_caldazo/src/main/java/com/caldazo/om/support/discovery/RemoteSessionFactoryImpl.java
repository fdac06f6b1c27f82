package com.caldazo.om.support.discovery;

import com.caldazo.om.discovery.RemoteSessionFactory;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.SessionRemote;

/**
 * RemoteSessionFactory default implementation.
 * 
 * <pre>
 * The purpose of this class is to hide the details of the underlying Naming Service
 *  that is being used (e.g. LDAP).
 * </pre>
 */

public class RemoteSessionFactoryImpl implements RemoteSessionFactory {

    /**
     * @see com.caldazo.om.discovery.RemoteSessionFactory#makeSession(String, String, String)
     */
    public SessionRemote makeSession(String entityType, String sessionType, String serverDN) 
            throws OMIllegalArgumentException,
            OMIllegalStateException, ObjectNotFoundException {

        if (null == entityType) {
            throw new OMIllegalArgumentException("A valid entity type must be supplied.");
        }

        if (null == sessionType) {
            throw new OMIllegalArgumentException("A valid session type must be supplied.");
        }

        if (null == serverDN) {
            throw new OMIllegalArgumentException("A valid server DN type must be supplied.");
        }

        return NSBindingFactory.getNSBindingFactory().resolveSession(entityType, sessionType, serverDN);
    }

    /**
     * Returns an empty array after validating the parameters.
     * 
     * @see com.caldazo.om.discovery.RemoteSessionFactory#makeSessions(String, String)
     */
    public SessionRemote[] makeSessions(String entityType, String sessionType) 
            throws OMIllegalArgumentException,
            OMIllegalStateException, ObjectNotFoundException {

        if (null == entityType) {
            throw new OMIllegalArgumentException("A valid entity type must be supplied.");
        }

        if (null == sessionType) {
            throw new OMIllegalArgumentException("A valid session type must be supplied.");
        }

        return new SessionRemote[0];
    }
}
