package com.caldazo.service.registrar.ldap;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.registrar.SessionRegistry;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * <p>
 * This is an implementation of the SessionRegistry build upon the DOM session model.
 * Whenever a service session is registered, its remote reference is bound in the
 * LDAP tree and its proxy is stored in a local map.
 * </p>
 *
 *
 */
public class LDAPSessionRegistry
    implements SessionRegistry {

    // The JNDI session binder that creates the LDAP tree entry.
    protected LDAPSessionBinder binder = null;

    // The Session Map.
    protected Map sessionMap = null;

    // The logger instance.
    private CTLogger logger = null;

    /**
     * <p>
     * Creates the session binder and an empty session map.
     * </p>
     */
    public LDAPSessionRegistry() {
        super();
        this.logger = LoggingManager.getLogger(getClass());
        // Create the binder and the session map
        binder = new LDAPSessionBinder();
        // Writes to this map lock on the map itself.
        sessionMap = new HashMap();

    }

    /**
     *
     * <p>
     * Look up a proxy stored in the registry map.
     * </p>
     *
     * @param sessionURN The session URN name
     * @param sessionDN The session DN
     *
     * @return the session reference if any matches those URN and DN, null otherwise
     *
     * @throws OMException if the session URN or the session DN is null or empty
     *
     */
    public Session lookupSession(String sessionURN, String sessionDN)
        throws OMException {
            // Map the session reference into a local and an LDAP representation.
            LDAPSessionName name = new LDAPSessionName(sessionURN,sessionDN);

            // Retrieves the session proxy
            String sessionId = name.getSessionKey();
            // Returns null when the session was not registered in this process; SessionRegistrar
            // then asks LDAP. An invalid URN or DN throws before the map is read.
            synchronized (sessionMap) {
                return(Session)sessionMap.get(sessionId);
            }

    }

    /**
     *
     * <p>
     * Called by a session implementation class to register the session proxy
     * in the session registry.
     * </p>
     *
    * @param sessionRemote the reference to the session remote implementation object
     *
     * @throws OMException whenever a name exception occurs during the session binding operations,
     * or whenever a remote exception occurs during the proxy stub conversion
     */
    public void registerSession(SessionRemote sessionRemote)
        throws OMException {

            // Bind the session remote reference to the LDAP tree, to create the leaf entry.
            LDAPSessionName name = binder.bind(sessionRemote);

            // The LDAP binding already exists at this point. If makeProxy fails, the entry stays
            // bound but no proxy is stored.
            Session session = null;
            try {
                // Get the session proxy
                session = sessionRemote.makeProxy();

            } catch (RemoteException exception) {
                logger.error(29, exception);
                throw new OMException(exception);
            }
            // Retrieve the session unique id to bind the session proxy
            String sessionId = name.getSessionKey();
            synchronized (sessionMap) {
                // A later registration with the same URN and DN replaces the earlier proxy.
                sessionMap.put(sessionId, session);
            }
    }

    /**
     * <p>
     * Called by a session implementation class to unregister the session proxy
     * from the session registry.
     * </p>
     *
      * @param sessionRemote the reference to the session remote implementation object
     *
     * @throws OMException when a naming exception occurs during the unbinding operation
     * or when a Remote exception occurs during the proxy stub extraction
     */
    public void unregisterSession(SessionRemote sessionRemote)
        throws OMException {

            // Unbind the session remote reference from the LDAP tree, by removing the leaf entry.
            LDAPSessionName name = binder.unbind(sessionRemote);

            // Remove the session proxy from the map
            synchronized (sessionMap) {
                // The key comes from the binder's name, normalized as at registration. Removing an
                // absent key does nothing, and an unbind failure leaves the entry in place.
                sessionMap.remove(name.getSessionKey());
            }
    }
}
