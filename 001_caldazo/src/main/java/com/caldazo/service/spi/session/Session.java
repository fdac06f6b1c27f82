package com.caldazo.service.spi.session;

import java.io.Serializable;

/**
 * Abstract management session as a superclass for home, local or remote
 * interface.
 */
public interface Session extends Serializable {

    /**
     * Check the availability of the session (i.e. remote session)
     *
     * @return true if session is available
     */
    public boolean ping();


    /**
     * Returns server distinguished name
     *
     * @return Server distinguished name
     */
    public String getServerDN();


    /**
     * Returns session URN
     *
     * @return Session URN
     */
    public String getSessionURN();


    /**
     * Checks if two sessions are identical
     *
     * @param session Session to compare with
     * @return true if both sessions are identical
     */
    public boolean isIdentical(Session session);

}
