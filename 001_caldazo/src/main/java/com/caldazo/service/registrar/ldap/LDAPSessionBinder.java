package com.caldazo.service.registrar.ldap;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.spi.session.SessionRemote;

import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * <p>
 * This is a helper class that is responsible to bind/unbind a SessionRemote
 * reference according to the LDAP DOM specification rules. 
 * </p>
 * 
 */
final class LDAPSessionBinder extends LDAPSessionContext {
    
    // The logger instance.
    private CTLogger logger = null;

	/**
	 * <p>The constructor calls the super class constructor to initialize
	 * the JNDI context.</p>
	 */
    public LDAPSessionBinder() {
        super();
        this.logger = LoggingManager.getLogger(getClass());
    }
    
    /**
     * <p>
     * Binds the marshalled object of the SessionRemote reference to the 
     * tree leaf that corresponds to the underlying sessionURN, using as parent
     * the DOM server DN.
     * </p>
     * 
     * @param remoteSession the remote session reference
     * 
     * @return an instance of a LDAPSessionName object
     * 
     * @throws OMIllegalArgumentException if the remote session reference is null
     * @throws OMException if something wrong occurs during the infrastructure operations
     */
    public LDAPSessionName bind(SessionRemote remoteSession) 
        throws OMIllegalArgumentException, OMException {
            
            // Check that the session remote reference is not null
            if(remoteSession == null) {
                // The null check sits outside the try so the argument error is thrown as is, not
                // wrapped in the generic OMException.
                logger.error(17);
                throw new OMIllegalArgumentException("The reference to the SessionRemote object is null.");
            }

            try {
                
                // Extract the DOM tree path from the session URN and the session DN
                LDAPSessionName name = new LDAPSessionName(remoteSession.getSessionURN(), remoteSession.getServerDN());
                // A URN "a.b.c" yields ["a","b","c"], turned into cn=a, cn=b, cn=c below the
                // prefix context; the locator walks the same path, so both must build it the same
                // way.
                String[] bindings = name.getSessionURNBindings();
                
                // Get a context to the DOM server
                Context context = getDOMContext();

                // Enumerate all the LDAP Context levels, creating them if they do not exist
                for(int i = 0; i < bindings.length; i++) {
                    // Lowercased to match LDAPSessionName, which already lowercases the URN;
                    // resolveContext creates any missing level.
                    String binding = LDAP_CN_EQUALS + bindings[i];
                    // Resolve the context. If missing, create the subcontext.
                    context = resolveContext(context, binding.toLowerCase().trim());                    
                }
                
                // Create the marshalled object based on the session remote reference                
                MarshalledObject stream = new MarshalledObject(remoteSession);
                
                // Rebind the marshalled object
                context.rebind(name.getMarshalledObjectKey(), stream);
                
                // rebind has replaced any object already bound under the same server DN, so
                // registering again from the same server overwrites instead of failing. The name
                // is returned so the registry keys its map with the same normalized URN and DN.
                return name;
                
            } catch (NamingException exception) {
                logger.error(18, exception);
                throw new OMException(exception);
            } catch (RemoteException exception) {
                // RemoteException is an IOException, so this catch must stay ahead of the
                // IOException one. The IOException comes from serializing the MarshalledObject.
                logger.error(19, exception);
                throw new OMException(exception);
            } catch (IOException exception) {
                logger.error(20, exception);
                throw new OMException(exception);
            }
    }
    
    /**
     * <p>
     * Unbinds the marshalled object of the SessionRemote reference from the 
     * tree leaf that corresponds to the underlying sessionURN, using as parent
     * the DOM server DN.
     * </p>
     * 
     * @param remoteSession the remote session reference
     * 
     * @return an instance of a LDAPSessionName object
     * 
     * @throws OMIllegalArgumentException if the supplied Session remote reference is null
     * @throws OMException if something wrong occurs during the infrastructure operations
     */    
    public LDAPSessionName unbind(SessionRemote remoteSession) 
        throws OMIllegalArgumentException, OMException {

            // Check that the session remote reference is not null
            if(remoteSession == null) {
                logger.error(17);
                throw new OMIllegalArgumentException("The Session Remote reference passed is null.");
            }

            try {

                // Extract the DOM tree path from the session URN and the session DN                
                LDAPSessionName name = new LDAPSessionName(remoteSession.getSessionURN(), remoteSession.getServerDN());
                String[] bindings = name.getSessionURNBindings();
                
                // Get the LDAP context
                Context context = getDOMContext();

                // Enumerate all the LDAP Context levels to find the leaf context
                for(int i = 0; i < bindings.length; i++) {
                    String binding = LDAP_CN_EQUALS + bindings[i];
                    // Unbinding also goes through resolveContext, so missing path levels are
                    // created first, and the emptied levels stay in the tree.
                    context = resolveContext(context, binding.toLowerCase().trim());                    
                }
                
                // Unbind the marshalled object from the leaf context
                context.unbind(name.getMarshalledObjectKey());
                
                return name;

            } catch (NamingException exception) {
                // No IOException handler here because no MarshalledObject is built on unbind.
                logger.error(18, exception);
                throw new OMException(exception);
            } catch (RemoteException exception) {
                logger.error(19, exception);
                throw new OMException(exception);
            }

    }
}
