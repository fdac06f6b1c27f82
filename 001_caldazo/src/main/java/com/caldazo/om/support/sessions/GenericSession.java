package com.caldazo.om.support.sessions;

import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.sessions.Session;

/**
 * Abstract base class for all sessions.
 *
 */
public abstract class GenericSession implements Session {

    protected String sessionType = null;
    protected String entityType = null;

    /**
     * This constructor allows creating a session with values of session type
     * and entity type.
     *
     * @param sessionTypeIn
     *            an arbitrary session type.
     * @param entityTypeIn
     *            a concrete entity type.
     * @exception IllegalArgumentException
     *                if an argument is null or empty.
     */
    public GenericSession(String sessionTypeIn, String entityTypeIn) {
        // The session type is checked first, so when both arguments are bad only error 136 is
        // reported. getTraceAccess() runs before the subclass constructor body.
        if ((sessionTypeIn == null) || (sessionTypeIn.length() == 0)) {
            throw new IllegalArgumentException(getTraceAccess().error(136));
        }
        sessionType = sessionTypeIn;

        if ((entityTypeIn == null) || (entityTypeIn.length() == 0)) {
            throw new IllegalArgumentException(getTraceAccess().error(137));
        }
        entityType = entityTypeIn;
    }

    /* -------- Session identification operations -------- */

    public String getServerDN() throws OMIllegalStateException {
        // Not cached here; proxy subclasses override this with their own lookup.
        return ServerDN.getServerDN();
    }

    public String getSessionType() throws OMIllegalStateException {
        return sessionType;
    }

    public String getEntityType() throws OMIllegalStateException {
        return entityType;
    }

    public boolean isIdentical(Session other) throws OMIllegalArgumentException,
            OMIllegalStateException {
        if (other == null) {
            return false;
        }
        // Identical means equal session type, entity type and server DN. Any exception during the
        // comparison, such as a null field on the other session or a lookup failure, yields false
        // instead of propagating.
        try {
            return ((other.getSessionType().equals(sessionType))
                    && (other.getEntityType().equals(entityType)) && (other
                    .getServerDN().equals(this.getServerDN())));
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Abstract method to be implemented by concrete subclasses.
     * @return A trace object.
     */
    abstract protected com.caldazo.log.spi.CTLogger getTraceAccess();
}
