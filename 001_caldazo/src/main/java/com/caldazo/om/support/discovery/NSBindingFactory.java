package com.caldazo.om.support.discovery;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.jndi.DirContextCache;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.sessions.SessionRemote;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Factory class for performing bindings with and resolving Sessions from the naming service.
 * 
 * <pre>
 * Sessions are arranged in the naming service as follows:
 * <ROOT>
 *      |-- Entity Type Context
 *          |-- Session Type Context
 *              +-- Session Remote
 * </pre>
 * 
 * For example, using JNDI+LDAP as a concrete naming service:
 * 
 * <pre>
 * 'Microwave' Session Context
 *      |- 'VPN' Session Context
 *          |- SessionRemote for 'NPA1/NODA'
 *          |- SessionRemote for 'NPA1/NODB'
 *          |- SessionRemote for 'NPA2/NODE'
 *          '- SessionRemote for 'NPA2/NODF'
 *      '- 'LDAC' Session Context
 *          |- SessionRemote for 'NPA1/NODA'
 *          '- SessionRemote for 'NPA2/NODE'
 * </pre>
 * 
 * @see com.caldazo.om.discovery.SessionLocator
 */

public class NSBindingFactory {
    protected static final String LDAP_CN_EQUALS = "cn=";
    protected static final String LDAP_CN = "cn";
    protected static final String LDAP_SEARCH_FILTER_ALL = "(cn=*)";

    private static final String OM_CONFIG_TYPE = "om";
    private static final String LDAP_CONFIG_TYPE = "ldap";
    private static final String OM_LDAP_PROPERTY = "com.caldazo.om.ldap";
    private static final String OM_JNDIPREFIX_PROPERTY = "com.caldazo.om.jndiprefix";
    private static final String DEFAULT_CONFIG = "default";

    protected static NSBindingFactory singleton = new NSBindingFactory();
    private Hashtable environment = null;
    private String jndiPrefix = null;
    private final CTLogger logger = LoggingManager.getLogger(getClass());
    private static final String LDAP_SUBTREE_FILTER = "(javaclassname=java.rmi.MarshalledObject)";

    /**
     * Accessor to the NSBindingFactory
     * 
     * @return the NSBindingFactory singleton.
     */
    public static synchronized NSBindingFactory getNSBindingFactory() {
        return singleton;
    }

    /**
     * Default protected Constructor
     */
    protected NSBindingFactory() {}

    /**
     * Binds a RemoteSession in the naming service.
     * 
     * @param remoteSession
     *            the RemoteSession to bind.
     * @param key
     *            the Value to use as the naming service binding key for the RemoteSession
     * @throws OMIllegalStateException
     *             if an internal Error occurs that prevents the RemoteSession from being bound
     * @throws OMIllegalArgumentException
     *             if an invalid parameter is supplied
     */
    public void bind(SessionRemote remoteSession, String key) throws OMIllegalStateException,
            OMIllegalArgumentException {

        if (null == remoteSession) {
            throw new OMIllegalArgumentException("A valid Remote Session must be supplied.");
        }

        if (null == key) {
            throw new OMIllegalArgumentException("A valid binding key must be supplied.");
        }

        key = key.toLowerCase();

        // Obtain a proxy for the Session to read its entity and session types
        Session session = null;
        try {
            session = remoteSession.makeProxy();
        } catch (RemoteException re) {
            LoggingManager.getLogger(this.getClass()).error(re);
            throw new OMIllegalStateException("Failed to obtain a proxy to the remote session. "
                    + re.getMessage());
        }

        // The entity type of the key is just the entity type of the session being bound.
        Context ctx = getDOMContext();

        ctx = resolveContext(ctx, LDAP_CN_EQUALS + session.getEntityType().toLowerCase());
        ctx = resolveContext(ctx, LDAP_CN_EQUALS + session.getSessionType().toLowerCase());

        DirContext dirCtx = (DirContext) ctx;
        try {
            // pre-serialised stream
            MarshalledObject stream = new MarshalledObject(remoteSession);
            dirCtx.rebind(LDAP_CN_EQUALS + key, stream);
        } catch (Exception e) {
            LoggingManager.getLogger(this.getClass()).error(e);
            throw new OMIllegalStateException(
                    "Failed to bind the Session with the Naming Service. " + e.getMessage());
        }
    }

    /**
     * Removes the RemoteSession mapping from the Naming Service
     * 
     * @param remoteSession
     *            the SessionRemote object to unbind
     * @param key
     *            the key associated with the SessionRemote object being removed from the Naming
     *            Service
     * @throws OMIllegalStateException
     *             if an internal Error occurs that prevents the RemoteSession from being unbound
     * @throws OMIllegalArgumentException
     *             if an invalid parameter is supplied
     */
    public void unbind(SessionRemote remoteSession, String key) throws OMIllegalStateException,
            OMIllegalArgumentException {

        if (null == remoteSession) {
            throw new OMIllegalArgumentException("A valid Remote Session must be supplied.");
        }

        if (null == key) {
            throw new OMIllegalArgumentException("A valid binding key must be supplied.");
        }

        key = key.toLowerCase();

        // Obtain a proxy for the Session to read its entity and session types
        Session session = null;
        try {
            session = remoteSession.makeProxy();
        } catch (RemoteException re) {
            LoggingManager.getLogger(this.getClass()).error(re);
            throw new OMIllegalStateException("Failed to obtain a proxy to the remote session. "
                    + re.getMessage());
        }

        // The entity type of the key is just the entity type of the session being unbound.
        Context ctx = getDOMContext();

        ctx = resolveContext(ctx, LDAP_CN_EQUALS + session.getEntityType().toLowerCase());
        ctx = resolveContext(ctx, LDAP_CN_EQUALS + session.getSessionType().toLowerCase());

        try {
            ctx.unbind(LDAP_CN_EQUALS + key);
        } catch (NamingException ne) {
            LoggingManager.getLogger(this.getClass()).error(ne);

            throw new OMIllegalStateException("The Session is not bound with the Naming Service: "
                    + ne.getMessage());
        }
    }

    /**
     * Utility method that either creates a context or fetches it depending on it's
     * already existence.
     * 
     * @param context
     *            the current DOM context
     * @param bindings
     *            the key to this context.
     * @return Context resolved context
     */
    protected Context resolveContext(Context context, String bindings) throws OMIllegalStateException {
        try {
            NameParser parser = context.getNameParser(context.getNameInNamespace());
            Name name = parser.parse(bindings);

            Enumeration en = name.getAll();
            while (en.hasMoreElements()) {
                bindings = (String) en.nextElement();

                // Create each name component, or look it up if it already exists
                try {
                    context = context.createSubcontext(bindings);
                } catch (NameAlreadyBoundException e) {
                    context = (Context) context.lookup(bindings);
                }
            }
        } catch (Exception e) {
            LoggingManager.getLogger(this.getClass()).error(e);
            throw new OMIllegalStateException("Failed to resolve the context " + bindings
                    + ". " + e.getMessage());
        }

        return context;
    }

    /**
     * Returns a list of RemoteSession objects that implement the require Session for the specified
     * Entity Type.
     * (Resolves all Session Types)
     * 
     * @param entityType
     *            the type of Entity that is managed by the Session
     * @return the RemoteSession mapping from the Naming Service
     * @throws OMIllegalArgumentException
     *             if an invalid parameter is supplied
     * @throws OMIllegalStateException
     *             if an internal Error occurs that prevents the RemoteSessions from being resolved
     * @throws ObjectNotFoundException
     *             if there are no Session instances registered with the Naming Service
     */
    public SessionRemote[] resolveSessions(String entityType) throws OMIllegalArgumentException,
            OMIllegalStateException, ObjectNotFoundException {
        if (null == entityType) {
            throw new OMIllegalArgumentException("A valid Entity Type must be supplied");
        }

        entityType = entityType.toLowerCase();

        Vector v = new Vector();

        NamingEnumeration nenum = null;
        try {
            DirContext dirCtx = (DirContext) getDOMContext();

            SearchControls ctls = new SearchControls();
            ctls.setSearchScope(SearchControls.ONELEVEL_SCOPE);

            nenum = dirCtx.search(LDAP_CN_EQUALS + entityType.toLowerCase(),
                    LDAP_SEARCH_FILTER_ALL, ctls);

            while (nenum.hasMore()) {
                SearchResult sr = (SearchResult) nenum.next();

                Attributes attrs = sr.getAttributes();

                Attribute cn = attrs.get(LDAP_CN);

                String sessionType = (String) cn.get();

                SessionRemote []subSessions = resolveSessions(entityType, sessionType);

                for (int i = 0; i < subSessions.length; i++) {
                    v.add(subSessions[i]);
                }
            }
        } catch (NamingException ne) {
            LoggingManager.getLogger(this.getClass()).error(ne);
            throw new OMIllegalStateException(ne.getMessage());
        } catch (ClassCastException cce) {
            LoggingManager.getLogger(this.getClass()).error(cce);
            throw new OMIllegalStateException("The LDAP Session schema is incorrectly configured.");
        } finally {
            close(nenum);
        }

        SessionRemote remoteSessions[] = new SessionRemote[v.size()];

        for (int i = 0; i < remoteSessions.length; i++) {
            remoteSessions[i] = (SessionRemote) v.elementAt(i);
        }

        return remoteSessions;
    }

    /**
     * Returns a list of RemoteSession objects that implement the require Session for the given
     * Entity Type and Session Type.
     * 
     * @param entityType the type of Entity that is managed by the Session
     * @param sessionType the Type of the RemoteSession instance
     * @return the RemoteSession objects from the Naming Service
     * @throws OMIllegalArgumentException if an invalid parameter is supplied
     * @throws OMIllegalStateException if an internal Error occurs that prevents the RemoteSessions from being resolved
     * @throws ObjectNotFoundException if there are no Session instances registered with the Naming Service
     */
    public SessionRemote[] resolveSessions(String entityType, String sessionType)
            throws OMIllegalArgumentException, OMIllegalStateException, ObjectNotFoundException {
        if (null == entityType) {
            throw new OMIllegalArgumentException("A valid Entity Type must be supplied");
        }

        entityType = entityType.toLowerCase();

        if (null == sessionType) {
            throw new OMIllegalArgumentException("A valid Session Type must be supplied");
        }

        sessionType = sessionType.toLowerCase();

        Vector v = new Vector();

        NamingEnumeration nenum = null;
        try {
            DirContext dirCtx = (DirContext) getDOMContext();
            dirCtx = (DirContext) dirCtx.lookup(LDAP_CN_EQUALS + entityType.toLowerCase());

            SearchControls ctls = new SearchControls();
            ctls.setSearchScope(SearchControls.ONELEVEL_SCOPE);

            nenum = dirCtx.search(LDAP_CN_EQUALS + sessionType.toLowerCase(),
                    LDAP_SEARCH_FILTER_ALL, ctls);

            while (nenum.hasMore()) {
                SearchResult sr = (SearchResult) nenum.next();

                Attributes attrs = sr.getAttributes();

                Attribute cn = attrs.get(LDAP_CN);

                String rawDn = (String) cn.get();

                try {
                    v.add(resolveSession(entityType, sessionType, rawDn));
                } catch (Exception e) {
                    LoggingManager.getLogger(this.getClass()).error(e);
                }
            }
        } catch (NamingException ne) {
            LoggingManager.getLogger(this.getClass()).error(ne);
            throw new OMIllegalStateException(ne.getMessage());
        } catch (ClassCastException cce) {
            LoggingManager.getLogger(this.getClass()).error(cce);
            throw new OMIllegalStateException("The LDAP Session schema is incorrectly configured.");
        } finally {
            close(nenum);
        }

        SessionRemote remoteSessions[] = new SessionRemote[v.size()];

        for (int i = 0; i < remoteSessions.length; i++) {
            remoteSessions[i] = (SessionRemote) v.elementAt(i);
        }

        return remoteSessions;
    }

    /**
     * Gets the specified RemoteSession from the naming service.
     * 
     * @param entityType the type of Entity that is managed by the Session
     * @param sessionType the Type of the RemoteSession instance
     * @param serverDN the Server DN to use for resolving the name (may be another Server DN)
     * @return the RemoteSession mapping from the Naming Service
     * @throws OMIllegalArgumentException if an invalid parameter is supplied
     * @throws OMIllegalStateException if an internal Error occurs that prevents the RemoteSession
     * from being resolved
     * @throws ObjectNotFoundException if the Session is not registered with the Naming
     * Service
     */
    public synchronized SessionRemote resolveSession(String entityType, 
                                                     String sessionType, String serverDN)
            throws OMIllegalArgumentException, OMIllegalStateException, ObjectNotFoundException {

        if (null == entityType) {
            throw new OMIllegalArgumentException("A valid entity type must be supplied.");
        }

        entityType = entityType.toLowerCase();

        if (null == sessionType) {
            throw new OMIllegalArgumentException("A valid session type must be supplied.");
        }

        sessionType = sessionType.toLowerCase();

        if (null == serverDN) {
            throw new OMIllegalArgumentException("A valid server DN must be supplied.");
        }

        if (LoggingManager.getLogger(this.getClass()).isDebug4On()) {
            LoggingManager.getLogger(this.getClass()).debug4("Resolving session for Entity type : '" + entityType +
                                                             "', Session type : '" + sessionType + 
                                                             "' and Server DN : '" + serverDN + "'.");            
        }

        serverDN = serverDN.toLowerCase();

        Context ctx = getDOMContext();

        SessionRemote session = null;
        String key = LDAP_CN_EQUALS + serverDN;
        try {
            ctx = (Context) ctx.lookup(LDAP_CN_EQUALS + entityType.toLowerCase());
            ctx = (Context) ctx.lookup(LDAP_CN_EQUALS + sessionType.toLowerCase());
            MarshalledObject stream = (MarshalledObject) ctx.lookup(key);

            session = (SessionRemote) stream.get();
        } catch (NameNotFoundException ne) {
            if (LoggingManager.getLogger(this.getClass()).isDebug4On()) {
                LoggingManager.getLogger(this.getClass()).error(ne);
            }

            throw new ObjectNotFoundException("Failed to resolve " 
                                              + entityType + "/" + sessionType + "/" + serverDN 
                                              + " due to: " + ne.getMessage());
        } catch (NamingException ne) {
            LoggingManager.getLogger(this.getClass()).error(ne);
            throw new ObjectNotFoundException("Failed to resolve " + entityType + "/" 
                                              + sessionType + "/" + serverDN 
                                              + " due to: " + ne.getMessage());
        } catch (Exception e) {
            LoggingManager.getLogger(this.getClass()).error(e);
            throw new OMIllegalStateException(
                    "Unexpected exception thrown while attempting to resolve the Session. " + e);
        }

        return session;
    }

    /**
     * Gets the context for the DOM, resolved below the configured JNDI prefix if one is set.
     * @return the naming directory context.
     * @throws OMIllegalStateException
     */
    protected Context getDOMContext() throws OMIllegalStateException {
        try {
            ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
            URLPropertiesConfiguration properties = (URLPropertiesConfiguration) manager
                    .lookup(OM_CONFIG_TYPE, DEFAULT_CONFIG);
            String ldap = properties.getProperty(OM_LDAP_PROPERTY);
            //get service root location, defaults to the root context
            jndiPrefix = properties.getProperty(OM_JNDIPREFIX_PROPERTY, "");
            jndiPrefix = jndiPrefix.trim().toLowerCase();

            properties = (URLPropertiesConfiguration) manager.lookup(LDAP_CONFIG_TYPE, ldap);
            environment = properties.getProperties();

            DirContext context = DirContextCache.getDefaultCache().createDirContext(environment);

            if (jndiPrefix.length() == 0) {
                return context;
            } else {
                return resolveContext(context, jndiPrefix);
            }
        } catch (Exception e) {
            LoggingManager.getLogger(this.getClass()).error(e);

            throw new OMIllegalStateException("Failed to resolve the initial NS root binding: "
                    + e.getMessage());
        }
    }

    /**
     * finds service namespace folder and returns all services as an array of session objects
     * 
     * @return session array.
     * @throws com.caldazo.om.exceptions.OMIllegalStateException
     *             if the service prefix is not configured or the search fails
     */
    public Session[] searchServiceRoot() throws OMIllegalStateException {
        getDOMContext();
        if ((jndiPrefix == null) || (jndiPrefix.length() == 0)) {
            throw new OMIllegalStateException(
                    "The service prefix in the OM configuration must be defined");
        }
        ArrayList list = new ArrayList();
        NamingEnumeration nenum = null;
        Context resolutionContext = null;

        try {
            StringTokenizer tokenizer = new StringTokenizer(jndiPrefix, ",");
            String[] bindings = new String[tokenizer.countTokens()];

            for (int i = 0; i < bindings.length; i++) {
                bindings[i] = tokenizer.nextToken();
            }

            Context context = getRootContext();

            for (int i = bindings.length - 1; i >= 1; i--) {
                context = resolveContext(context, bindings[i].toLowerCase().trim());
            }

            String searchText = bindings[0];
            DirContext searchContext = (DirContext) context;

            SearchControls ctls = new SearchControls();
            ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);

            nenum = searchContext.search(searchText, LDAP_SUBTREE_FILTER, ctls);
            resolutionContext = (Context) resolveContext(searchContext, searchText.trim());

            while (nenum.hasMore()) {
                SearchResult searchResult = (SearchResult) nenum.next();
                String cnName = searchResult.getName();

                if (cnName != null) {
                    try {
                        //we found a service
                        // so lookup the concrete implementation and add to the list
                        MarshalledObject stream = (MarshalledObject) resolutionContext
                                .lookup(cnName);
                        SessionRemote remoteSession = (SessionRemote) stream.get();
                        list.add(remoteSession.makeProxy());
                    } catch (Exception exception) {
                        if (logger.isDebug1On()) {
                            logger.debug1("Failed to resolve " + cnName + ": "
                                    + exception.getMessage());
                        }
                    }
                }
            }
        } catch (NamingException exception) {
            throw new OMIllegalStateException(exception.getMessage());
        } finally {
            close(nenum);
            nenum = null;
            close(resolutionContext);
            resolutionContext = null;
        }

        Session[] sessions = new Session[list.size()];

        return (Session[]) list.toArray(sessions);
    }

    private void close(NamingEnumeration nenumeration) {
        if (nenumeration == null) {
            return;
        }

        try {
            nenumeration.close();
            nenumeration = null;
        } catch (NamingException exception) {
            //here we do nothing
        }
    }

    private void close(Context context) {
        if (context == null) {
            return;
        }

        try {
            context.close();
            context = null;
        } catch (NamingException exception) {
            //here we do nothing
        }
    }

    /**
     * retrieves root c DirContext for searching for namespace folder.
     * 
     * @return the naming directory context.
     * @throws NamingException
     */
    protected Context getRootContext() throws NamingException {
        return DirContextCache.getDefaultCache().createDirContext(this.environment);
    }
}
