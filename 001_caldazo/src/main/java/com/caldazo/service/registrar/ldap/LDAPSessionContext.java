package com.caldazo.service.registrar.ldap;

import com.caldazo.config.ConfigurationException;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.jndi.DirContextCache;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;

/**
 * <p>
 * This class contains the environment for the DOM server JNDI
 * context. The environment is taken from the LDAP configuration named by the
 * <i>com.caldazo.om.ldap</i> property of the default OM configuration.
 * </p>
 * <p>
 * In addition the default context may be extended with a service branch
 * or JNDI prefix defined as <i>com.caldazo.om.jndiprefix</i> OM service property. 
 * </p>
 *
 *
 */
public class LDAPSessionContext {

    /**
     * Static so the constructor can log configuration failures before any instance field is set.
     */
    private static CTLogger logger = LoggingManager
            .getLogger(LDAPSessionContext.class);

    // Some commonly used arguments. Other objects may need access.
	protected static final String LDAP_CN_EQUALS  = "cn=";
	protected static final String LDAP_SEARCH_FILTER_ALL = "(cn=*)";

    // The OM configuration type definition
    private static final String OM_CONFIG_TYPE = "om";
    
    // The LDAP configuration type definition
    private static final String LDAP_CONFIG_TYPE = "ldap";
    
    // The property DOM server property
    private static final String OM_LDAP_PROPERTY = "com.caldazo.om.ldap";
    
    // The OM JNDI prefix property
    private static final String OM_JNDIPREFIX_PROPERTY = "com.caldazo.om.jndiprefix";
    
    // The Default Configuration
    private static final String DEFAULT_CONFIG = "default";

    // Contains the DOM server environment variables.
	private Hashtable environment = null;

    // The normalized JNDI prefix of the service branch.
    protected String jndiPrefix = "";

	/**
	 * <p>
	 * The default constructor loads the JNDI prefix and the LDAP
     * environment properties from the configuration.
	 * </p>
	 */
	public LDAPSessionContext() {

        // Every subclass instance reads the configuration again; the locator and the binder each
        // load their own copy.
        try {
            // Get the ConfigurationManager instance and look-up the OM configuration workspace.
            ConfigurationManager confManager = ConfigurationManagerFactory.getInstance();

            // Get the om configuration
            URLPropertiesConfiguration omConfig = (URLPropertiesConfiguration) confManager.lookup(OM_CONFIG_TYPE,DEFAULT_CONFIG); 

            // Get the LDAP configuration name
            String ldapConfigName = omConfig.getProperty(OM_LDAP_PROPERTY);

            // Get the default om.jndiprefix and return an empty string if it is not defined.
            jndiPrefix  = omConfig.getProperty(OM_JNDIPREFIX_PROPERTY,"");
            
            // Normalize the jndi prefix. Trim the string and make it lower case
            jndiPrefix = jndiPrefix.trim().toLowerCase();

            // Get the LDAP configuration workspace
            URLPropertiesConfiguration ldapConfig = (URLPropertiesConfiguration) confManager.lookup(LDAP_CONFIG_TYPE,ldapConfigName);

            // Extract the environment properties
            environment = ldapConfig.getProperties();        

        } catch (ConfigurationException cfgEx) {
            logger.error(21,cfgEx);
            // Configuration failures become an unchecked Error, so no instance is left with a null
            // environment or prefix.
            throw new Error(cfgEx.getMessage());
        }  catch (CTException ctex) {
            // Note: ConfigurationManager throws a CTException exception. 
            logger.error(22,ctex);
            throw new Error(ctex.getMessage());
        } 
    }

   /**
	 * <p>Returns the JNDI context on the JNDI prefix.</p>
     * 
     * @return the Context reference
     *
     * @throws NamingException if it fails to resolve the JNDI prefix
	 */
	protected Context getDOMContext()
		throws NamingException {

    	// Every call asks the shared cache for a context built from the configured environment.
    	DirContext context = DirContextCache.getDefaultCache().createDirContext(environment);
        
		// An empty prefix means the configured base itself is the service branch. Otherwise the
		// whole prefix is parsed as one name, and each missing level is created.
		if(jndiPrefix.length() > 0) {
			return resolveContext(context, jndiPrefix);
		} else {
			return context;
		}
	}

    /**
	 * Returns the JNDI context on the root directive.
     * 
     * @return the Context reference
     *
     * @throws NamingException if the directory context cannot be created.
	 */
	protected Context getRootContext()
		throws NamingException {

		// Unlike getDOMContext, the prefix is not applied; searchServiceRoot walks the prefix from
		// here itself.
		return DirContextCache.getDefaultCache().createDirContext(environment);
	}

    /**
	 * <p>The method resolves an LDAP context based on the subcontextName. If the resolution
     * fails, then the context is built (equivalent to mkdir command in Unix).</p>
     * 
     * @param context the initial context to resolve (resolveContext searches its subcontexts starting from the initial context).
     * @param subContextName the name of the subcontext to be resolved.
     * 
     * @return the Context the resolved context
     *
     * @throws NamingException if it fails to resolve or create the subcontexts.
	 */
    protected Context resolveContext(Context context, String subContextName) 
        throws NamingException {

        // We use the NameParser to extract the relative LDAP context names from the JNDI context name
        NameParser parser = context.getNameParser(context.getNameInNamespace()); 

        // Parse the string into the corresponding tree structure
        Name name = parser.parse(subContextName);
        // Resolving has side effects: even read paths such as lookups and searches create missing
        // directory entries. For an LDAP name the parser yields the rightmost (parent) component
        // first, so parents are created before children.
        Enumeration en=name.getAll(); 
        
        // Enumerate all the Name tree structure
        while(en.hasMoreElements()) { 
            subContextName = (String) en.nextElement(); 
            try { 
                // Create first and fall back to lookup. If another process creates the same level
                // concurrently, the NameAlreadyBoundException path handles it too.
                context = context.createSubcontext(subContextName); 
            } catch (NameAlreadyBoundException nabE) { 
                // An existing entry at this name must be a context, or the cast fails.
                context = (Context)context.lookup(subContextName); 
            } 
        }
        // An empty name returns the starting context unchanged.
        return context;
    }
}
