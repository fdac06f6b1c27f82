package com.caldazo.om.support.sessions;

import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.sessions.Session;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class gives support for handling remote session objects.
 */
public abstract class GenericSessionServer extends UnicastRemoteObject {

    /** The session type. */
    protected String sessionType = null;

    /** The entity type. */
    protected String entityType = null;

    /** The category object to use for tracing. */
    protected com.caldazo.log.spi.CTLogger category = null;

    /** The server distinguished name of the Server. */
    protected String serverDN = null;

    /**
     * This constructor allows creating a new session server object with
     * values of session type and entity type.
     *
     * @param sessionTypeIn
     *            an arbitrary session type.
     * @param entityTypeIn
     *            a concrete entity type.
     * @exception RemoteException
     *                if remoting exception.
     * @exception IllegalArgumentException
     *                if one of the parameters is null or empty.
     */
    public GenericSessionServer(String sessionTypeIn, String entityTypeIn)
            throws RemoteException {

        // Assigned before validation because the error messages below are produced through it.
        // getTraceAccess() is a subclass override called during construction, so it must not
        // depend on subclass fields.
        category = getTraceAccess();

        // The session type is checked before the entity type, so when both are bad only error 134
        // is reported.
        if ((sessionTypeIn == null) || (sessionTypeIn.length() == 0)) {
            throw new IllegalArgumentException(category.error(134));
        }
        sessionType = sessionTypeIn;

        if ((entityTypeIn == null) || (entityTypeIn.length() == 0)) {
            throw new IllegalArgumentException(category.error(135));
        }
        entityType = entityTypeIn;

    }

    /**
     * Make a new proxy.
     *
     * @return a session object.
     * @throws RemoteException
     *             if there is any remote access exception.
     * @throws OMIllegalStateException
     *             if an error occurs.
     */
    public Session makeProxy() throws RemoteException, OMIllegalStateException {
        // The default returns null; subclasses that hand out proxies override this.
        return null;
    }

    public String getServerDN() throws RemoteException,
            OMIllegalStateException {

        // Looked up once on first use, then the same value is returned for the life of this server
        // object.
        if (serverDN == null) {
            serverDN = ServerDN.getServerDN();
        }
        return serverDN;
    }

    public String getSessionType() throws OMIllegalStateException,
            RemoteException {

        return sessionType;

    }

    public String getEntityType() throws OMIllegalStateException,
            RemoteException {

        return entityType;

    }

    public boolean isIdentical(Session other) throws RemoteException,
            OMIllegalArgumentException, OMIllegalStateException {

        if (other == null) {
            return false;
        }
        try {
            // Compares through getServerDN(), so a subclass override of that method also changes
            // which sessions count as identical. Any exception during the comparison yields false.
            return ((other.getSessionType().equals(sessionType))
                    && (other.getEntityType().equals(entityType)) && (other
                    .getServerDN().equals(getServerDN())));
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * No-op by default.
     */
    public void release() throws RemoteException {
    }
    
    /**
     * Does nothing: a client's ping succeeds whenever the remote call reaches this object.
     */
    public void ping() throws RemoteException {
    }


    /**
     * Abstract method to get trace object.
     *
     * @return the Category object.
     */
    abstract protected com.caldazo.log.spi.CTLogger getTraceAccess();


}
