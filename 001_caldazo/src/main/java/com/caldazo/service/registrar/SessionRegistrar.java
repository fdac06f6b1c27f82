package com.caldazo.service.registrar;

import com.caldazo.service.OMException;
import com.caldazo.service.registrar.ldap.LDAPSessionLocator;
import com.caldazo.service.registrar.ldap.LDAPSessionRegistry;
import com.caldazo.service.spi.registrar.SessionLocator;
import com.caldazo.service.spi.registrar.SessionRegistry;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;

/**
 * <p>
 * This is the reference implementation of the SessionLocator and SessionRegistry interface.
 * A single instance is created and returned by {@link #getSessionRegistrar()}.
 * </p>
 * 
 */
public class SessionRegistrar
    implements SessionLocator, SessionRegistry {

    /**
     * The instance is built while the class initializes, so a configuration failure in the LDAP
     * constructors throws an Error before getSessionRegistrar can return anything.
     */
    private static SessionRegistrar registrar = new SessionRegistrar();

     // The locator reference.
    private SessionLocator sessionLocator = null;

    // The registry reference.
    private SessionRegistry sessionRegistry = null;

	/**
	 * <p>The private constructor.</p>
	 */
    private SessionRegistrar() {
        super();
        // Locator and registry each load the configuration on their own; the registry's map holds
        // only sessions registered through this process.
        sessionLocator = new LDAPSessionLocator();
        sessionRegistry = new LDAPSessionRegistry();
    }

    /**
     * <p>
     * Return the Session Registrar. 
     * </p>
     * 
     * @return the singleton instance
     */
    public static SessionRegistrar getSessionRegistrar() {
        return registrar;
    }


   /**
     * <p>
     * Returns the session specified by the session URN and the DN of the
     * server where the session is running.
     * </p>
     * 
     * <p>
     * The session URN is used to locate all the matching sessions. The session DN is used
     * to identify a session among all the sessions who match the session URN.
     * </p>
     * 
     * @param sessionURN  the URN name of a session
     * @param sessionDN   the server DN where the session is running
     * 
     * @return the Session reference
     * 
     * @throws OMException when there is any kind of problem relating to a remote/local failure, 
     * instantiation failure, bad arguments.
     */
    public Session lookupSession(String sessionURN, String sessionDN) 
        throws OMException {
            // First we check if the session is available locally
            Session session = sessionRegistry.lookupSession(sessionURN, sessionDN); 
            // Or remotely 
            if(session == null) {
                // The local map answers sessions registered in this process without a directory
                // round trip; only a miss goes to LDAP. A null or empty URN or DN throws from the
                // local lookup before LDAP is tried.
                session = sessionLocator.lookupSession(sessionURN, sessionDN);
            }
            return session;
    }

   /**
     * <p>
     * Performs a remote search of all the sessions that match the session URN.
     * </p>
     * 
     * @param sessionURN the URN name of a session
     * 
     * @return a set of Session references
     * 
     * @throws OMException when there is any kind of problem relating to a remote/local failure, 
     * instantiation failure, bad arguments.
     */
    public Session[] lookupSessions(String sessionURN) 
        throws OMException {
            // Always searches the directory, so locally registered sessions show up only through
            // their LDAP binding.
            return sessionLocator.lookupSessions(sessionURN);
    }
    
    /**
     * <p>
     * Called by a session implementation class to create a proxy session 
     * and register it within the session registry.
     * </p>
     * 
     * <p>
     * The registration includes the creation of the proxy, the binding
     * of the session remote reference in the JNDI context, and the storage
     * of the session proxy in an internal map for further lookup operations.
     * </p>
     * 
     * @param remoteSession the reference to the session implementation object
     *
     * @throws OMIllegalArgumentException if the session remote reference is null
     * @throws OMException when a failure occurs during the registration operations
     */
    public void registerSession(SessionRemote remoteSession)
        throws OMException {
            // The registry binds in LDAP before it stores the proxy, so a binding failure leaves
            // no map entry.
            sessionRegistry.registerSession(remoteSession);
    }


    
    /**
     * <p>
     * Called by a session implementation class to unregister its proxy reference
     * from the session registry.
     * </p>
     * 
     * 
     * @param remoteSession the reference to the session implementation object
     *
     * @throws OMIllegalArgumentException if the session remote reference is null
     * @throws OMException when a failure occurs during the unregistration operations
     */
    public void unregisterSession(SessionRemote remoteSession)
        throws OMException {
            sessionRegistry.unregisterSession(remoteSession);
    }



}
