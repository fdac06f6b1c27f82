package com.caldazo.service.registrar.ldap;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.registrar.SessionLocator;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;

import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 *
 * <p>
 * This is an implementation of the SessionLocator services based on a LDAP server.
 * </p>
 *
 *
 */
public final class LDAPSessionLocator extends LDAPSessionContext
    implements SessionLocator {

    /**
     * Matches only entries whose javaclassname attribute names MarshalledObject, the form the
     * binder stores.
     */
    private static final String LDAP_SUBTREE_FILTER = "(javaclassname=java.rmi.MarshalledObject)";

    // The logger instance.
    private CTLogger logger = null;

	/**
	 * <p>The constructor calls the super class constructor to initialize
	 * the JNDI context.</p>
	 */
    public LDAPSessionLocator() {
        super();
        this.logger = LoggingManager.getLogger(getClass());
    }

    /**
     *
     * <p>
     * Extracts the marshalled object of the SessionRemote reference from the
     * tree leaf that corresponds to the underlying sessionURN, using as parent
     * the DOM server DN. Converts the marshalled object to a proxy and returns
     * it.
     * </p>
     *
     * @param sessionURN the urn of the session that has to be looked up
     * @param sessionDN the DN of the domain server where the session runs
     *
     * @return the proxy reference of the session
     *
     * @throws OMException if something wrongs occurs during the infrastructure operations (i.e. NamingException, CantEstablishProxyException, etc)
     */
    public Session lookupSession(String sessionURN, String sessionDN)
        throws OMException {

            // Built outside the try, so an invalid URN or DN propagates as the constructor's
            // OMException, unlogged. The name is also kept for the messages in the catch blocks.
            LDAPSessionName name = new LDAPSessionName(sessionURN,sessionDN);

			String key = name.getMarshalledObjectKey();

            SessionRemote session = null;
            try {

                // Extract the DOM tree path from the session URN and the session DN
                String[] bindings = name.getSessionURNBindings();

                // Get a context to the DOM server
                Context context = getDOMContext();

                // Enumerate all the LDAP Context levels, creating them if they do not exist
                for(int i = 0; i < bindings.length; i++) {
                    // Path levels are created even for an unknown URN. A DN with nothing bound
                    // then makes the lookup throw a NamingException, so this method never returns
                    // null.
                    String binding = LDAP_CN_EQUALS + bindings[i];
                    // Resolve the context. If missing, create the subcontext.
                    context = resolveContext(context, binding.toLowerCase().trim());
                }

                // Look up the marshalled object of the session remote reference
                MarshalledObject stream = (MarshalledObject)context.lookup(key);

				// Convert the marshalled stream in the object.
                session = (SessionRemote)stream.get();

                // ClassNotFoundException, ClassCastException and RemoteException from the lines
                // above all reach the generic Exception handler.
                return session.makeProxy();

            } catch (NamingException nameException) {
                // The text returned by the logger becomes the exception message; the cause is not
                // attached.
                String err = logger.error(24,new Object[] {name},nameException);
                throw new OMException(err);
			} catch (Exception exception) {
                String err = logger.error(25,new Object[] {name},exception);
                throw new OMException(err);
			}

    }


	/**
	 * <p>
     * Returns an array of session proxies that match the input session search
     * criteria.
     * </p>
     * <p>The argument may have two semantics:
     * <ul>
     * <li>direct: the sessionURN names the context in which the marshalled objects
     * are searched, for instance sessionURN = sessionFactory.security.authenticationSession
     * <li>search-service-root: the marshalled objects are searched from the JNDI prefix context
     * </ul>
	 * </p>
     * @param sessionURN the urn of the session that has to be looked up, must not be null or empty
     *
     * @return the proxy references of the matching sessions
     *
     * @throws OMException if the argument is null or empty, or if an error occurs during the infrastructure operations
     */
    public Session[] lookupSessions(String sessionURN)
        throws OMException {

            // Checked here, not only in LDAPSessionName, because the literal comparison below
            // needs a non-null value.
            if(sessionURN == null || sessionURN.length() == 0) {
                throw new OMException("The session URN is null or empty.");
            }

            // Compared before lowercasing, so only this exact case selects the service-root
            // search; any other spelling is treated as a direct URN.
            if(sessionURN.equals("search-service-root")) {
                return searchServiceRoot();
            }
            
            LDAPSessionName name = new LDAPSessionName(sessionURN);
            ArrayList list = new ArrayList();
               
			NamingEnumeration nenum =  null;
			Context resolutionContext = null;
            // The search criteria
            String searchText = null;
            // The search filter
            String filter = LDAP_SUBTREE_FILTER;

            try {

                // Extract the DOM tree path from the session URN and the session DN
                String[] bindings = name.getSessionURNBindings();

                // Get a context to the DOM server
                Context context = getDOMContext();
                
                // The following code evaluates the context supposed to run the session search
                // Resolve the context from n-1 elements of the search criteria
                for(int i = 0; i < bindings.length - 1; i++) {
                    // All but the last URN element name the base.
                    // "sessionfactory.security.authenticationsession" resolves cn=sessionfactory
                    // and cn=security, then searches cn=authenticationsession. A single-element
                    // URN searches directly under the prefix context.
                    String binding = LDAP_CN_EQUALS + bindings[i];
                    // Resolve the context. If missing, create the subcontext.
                    context = resolveContext(context, binding.toLowerCase().trim());
                }

                // In a search relative to the base directory              
                searchText = LDAP_CN_EQUALS + bindings[bindings.length -1];
                    
                // The search criteria. Note that the base context can only be a DirContext
                DirContext searchContext = (DirContext) context;
                // Subtree scope finds entries bound under any server DN at any depth below the
                // search base.
                SearchControls ctls = new SearchControls();
                // Search the whole subtree
                ctls.setSearchScope(javax.naming.directory.SearchControls.SUBTREE_SCOPE);
                
                // Search and return the list of matching results
                nenum = searchContext.search(searchText, filter, ctls);
                
                // Because the search does not return a name context, we have to resolve it
                resolutionContext = resolveContext(searchContext,searchText.trim());
                             
                // Result names are relative to the search base, so each lookup goes through
                // resolutionContext, the base itself, rather than searchContext.
                while (nenum.hasMore()) {
                    SearchResult searchResult = (SearchResult) nenum.next();             
                    String cnName = searchResult.getName();           
                    if(cnName != null) {                        
                        if(logger.isDebug4On()) {
                            logger.debug4("Looking up: " + searchResult);
                        }
                        // A stale binding is logged and skipped, so one dead server does not fail
                        // the whole search. ClassNotFoundException is not caught here and aborts
                        // the whole call.
                        try {
                            // Look up the marshalled object of the session remote reference
                            MarshalledObject stream = (MarshalledObject)resolutionContext.lookup(cnName);
                            
                            // Converts the marshalled stream into a session remote reference
                            SessionRemote remoteSession = (SessionRemote)stream.get();
        
                            // Store the session proxy
                            list.add(remoteSession.makeProxy()); 

                        } catch (RemoteException rmiEx) {
                            logger.warn(27,new Object[] {cnName});
                            if(logger.isDebug4On()) {
                                logger.debug4("Unable to establish proxy to " + cnName);
                                logger.error(rmiEx);
                            }
                        } catch (IOException ioEx) {
                            logger.warn(27,new Object[] {cnName});
                            if(logger.isDebug4On()) {
                                logger.debug4("Lookup failed. The " + cnName + " session reference may be stale");
                                logger.error(ioEx);
                            }
                        }
                    }                    
                }
            } catch (NamingException exception) {
                // This includes a search base that does not exist.
                logger.error(23, exception);
                throw new OMException(exception);
            } catch (ClassNotFoundException ex) {
                logger.error(26,ex);
				throw new OMException(ex);
            } finally {
                // Close the search
                close(nenum);
                // The finally block closes the enumeration and the base context on every path,
                // failures included.
                nenum = null;
                // Close the search context
                close(resolutionContext);
                resolutionContext = null;
            }
            
            // Convert the list into an array of sessions
            Session[] sessions = new Session[list.size()];
            // No match yields a zero-length array, never null.
            return (Session[]) list.toArray(sessions);
    }
    
    /**
	 * <p>The service_root search is used to lookup sessions at the jndi context. The search
     * criteria is implicit i.e. search all marshalled objects directly from the JNDI Service Prefix context.</p>
     * 
	 * @return a collection of session proxies
     * 
     * @throws OMException if the JNDI prefix is not defined or a naming exception occurs
	 */
    private Session[] searchServiceRoot() 
        throws OMException {
        
            // Throw an exception if the service prefix in the OM configuration is null or empty
            if(this.jndiPrefix == null || jndiPrefix.length() == 0) {
                // The search base is taken from the prefix, so there is nothing to search without
                // one.
                throw new OMException("The service prefix in the OM configuration must be defined");
            }
            
            ArrayList list = new ArrayList();
               
			NamingEnumeration nenum =  null;
			Context resolutionContext = null;
            // The search criteria
            String searchText = null;
            // The search filter
            String filter = LDAP_SUBTREE_FILTER;

            try {

                // We may have more than one element in the JNDI prefix. A kind of multi-jndi prefix
                StringTokenizer tokenizer = new StringTokenizer(this.jndiPrefix,",");
                // The prefix is split on commas. Element 0 (leftmost) becomes the search base and
                // the rest are resolved from the root rightmost first. For "cn=svc,o=org", "o=org"
                // is resolved and then the "cn=svc" subtree is searched. The prefix was already
                // lowercased on load.
                String[] jndiElements = new String[tokenizer.countTokens()];
                for(int i=0; i < jndiElements.length; i++) {
                    // Set the jndi element
                    jndiElements[i] = tokenizer.nextToken();                    
                }

                // Get a context to the LDAP ROOT
                Context context = getRootContext();
                
                // Resolve the context from n-1 elements of the search criteria
                for(int i = jndiElements.length-1; i >= 1; i--) {
                    // Resolve the context. If missing, create the subcontext.
                    context = resolveContext(context, jndiElements[i].toLowerCase().trim());
                }

                // In a search relative to the base directory              
                searchText = jndiElements[0];
                    
                // The search criteria. Note that the base context can only be a DirContext
                DirContext searchContext = (DirContext) context;
                // Subtree scope covers every URN branch and server DN below the service root.
                SearchControls ctls = new SearchControls();
                // Search the whole subtree
                ctls.setSearchScope(javax.naming.directory.SearchControls.SUBTREE_SCOPE);
                
                // Search and return the list of matching results
                nenum = searchContext.search(searchText, filter, ctls);
                
                // Because the search does not return a name context, we have to resolve it
                resolutionContext = resolveContext(searchContext,searchText.trim());
                             
                // Result names are relative to the search base, as in lookupSessions.
                while (nenum.hasMore()) {
                    SearchResult searchResult = (SearchResult) nenum.next();             
                    String cnName = searchResult.getName();           
                    if(cnName != null) {                        
                        // Unlike lookupSessions, every per-entry failure is dropped silently,
                        // including ClassNotFoundException, with no log.
                        try {
                            // Look up the marshalled object of the session remote reference
                            MarshalledObject stream = (MarshalledObject)resolutionContext.lookup(cnName);
                            
                            // Converts the marshalled stream into a session remote reference
                            SessionRemote remoteSession = (SessionRemote)stream.get();
        
                            // Store the session proxy
                            list.add(remoteSession.makeProxy()); 

                        } catch (Exception exception) {
                            // Cannot convert a stale marshalled object reference into a 
                            // session proxy reference. Stale references are ignored.
                        }
                    }                    
                }
            } catch (NamingException exception) {
                logger.error(23, exception);
                throw new OMException(exception);
            } finally {
                // Close the search
                close(nenum);
                nenum = null;
                // Close the search context
                close(resolutionContext);
                resolutionContext = null;
            }
            
            // Convert the list into an array of sessions
            Session[] sessions = new Session[list.size()];
            // No match yields a zero-length array, never null.
            return (Session[]) list.toArray(sessions);
    }

    /*
    * Closes the naming enumeration, logging any failure.
    */
    private void close(NamingEnumeration nenumeration) {
        
        // Null is expected when the search failed before the enumeration was assigned.
        if(nenumeration == null) {
            return;
        }
        
        try {
            nenumeration.close();
            nenumeration = null;
            
        } catch (NamingException exception) {
            // Close failures are only logged, so an exception already thrown from the try is not
            // replaced.
            logger.error(28, exception);
        }
    }
    
    /*
    * Closes the context, logging any failure.
    */
    private void close(Context context) {
        
        if(context == null) {
            return;
        }
        
        try {
            context.close();
            context = null;
            
        } catch (NamingException exception) {
            logger.error(28, exception);
        }
    }
}
