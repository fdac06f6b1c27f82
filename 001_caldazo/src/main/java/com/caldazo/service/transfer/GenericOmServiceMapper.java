/*
 * Maps a service triple of entity type, server DN and session URN to a numeric service id, and
 * maps each id to its service record, using two tables filled once in the static initializer from
 * the "servicesmap" configuration under "service/dom". Service aliases are taken from the property
 * names, and each alias is loaded by getServiceData; an alias whose properties fail the checks is
 * logged and left out. The default record is stored last, after the configured ones. Lookups
 * rebuild the same composite key with buildServiceKey, which writes into a per-thread char buffer,
 * and an unmatched key falls back to DEFAULT_SERVICE_ID.
 */
package com.caldazo.service.transfer;

import com.caldazo.config.ConfigurationException;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.processmgmt.configs.ProcessConfigurationException;
import com.caldazo.service.spi.transfer.EntityKey;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class GenericOmServiceMapper {

    public final static Integer DEFAULT_SERVICE_ID = new Integer( 2670 );

    /**
     * Default record, whose three key parts are all "default"; it is stored in both tables under
     * DEFAULT_SERVICE_ID.
     */
    private final static OmServiceData DEFAULT_SERVICE =
      new OmServiceData( DEFAULT_SERVICE_ID.intValue() ,
			 "Unknown Service", "default", "default", "default" );

    private final static CTLogger logger = LoggingManager.getLogger(GenericOmServiceMapper.class);

    // Begin constants to search into config service configuration
    private final static String SERVICE = "com.caldazo.service.";
    private final static String SERVICE_ID_KEY   = "serviceid";
    private final static String SESSION_URN_KEY  = "sessionurn";
    private final static String ENTITY_TYPE_KEY  = "entitytype";
    private final static String SERVER_DN_KEY    = "serverdn";
    // End constants

    private static final Map serviceKeyStore = new Hashtable();
    /**
     * Maps an Integer service id to its OmServiceData, while serviceKeyStore maps a composite key
     * string to that Integer id; Hashtable synchronizes each call.
     */
    private static final Map serviceIdStore = new Hashtable();

    /**
     * Holds one char buffer per thread, created lazily by getTmpBuffer, so concurrent
     * buildServiceKey calls never write into the same array.
     */
    private static final ThreadLocal tmpBuffer = new ThreadLocal();

    /**
     * Upper bound on the length of a composite key, and also the size of each thread's buffer.
     */
    private static final int SERVICE_KEY_MAX_LG = 512;
    /**
     * Joins the three key parts, e.g. "sms", "cn=a" and "urn:x" give "sms{}cn=a{}urn:x".
     */
    private static final String SERVICE_KEY_SEPARATOR = "{}" ;
    private static final int SERVICE_KEY_SEPARATOR_LG = SERVICE_KEY_SEPARATOR.length();
    static {
        ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
        URLPropertiesConfiguration conf = null;
        try {
            // If the lookup throws, the error is logged and conf stays null, so the tables hold
            // only the default service.
            conf = (URLPropertiesConfiguration)manager.lookup("service/dom", "servicesmap");
        } catch( ConfigurationException ex ) {
            logger.error(ex);
        } catch( CTException ex ) {
            logger.error(ex);
        }
        if (conf != null) {
            // A set, so the several properties of one alias yield that alias once.
            Set keys = new HashSet();
            for( Iterator it = conf.iterator(); it.hasNext(); ) {
                // For example, "com.caldazo.service.sms.serviceid" gives "sms".
                String key = parseKey( (String)it.next() );
                if( key.length() > 0 ) {
                    keys.add( key );
                }
            }
            if( logger.isDebug4On() )
                logger.debug4( "GenericOmServiceMapper: retrieved service names: " + keys );

            // Each alias is loaded separately, so one bad service does not stop the others.
            for( Iterator it = keys.iterator(); it.hasNext(); ) {
                String key = (String)it.next();
                OmServiceData serviceData = null;
                try {
                    // Retrieve service information from the configuration
                    serviceData = getServiceData( conf, key );

                    // Create id to serviceData store mapping
                    Integer theId = new Integer(serviceData.getServiceId());
                    // Two aliases with the same id keep the one put last, and HashSet iteration
                    // order does not fix which one that is.
                    serviceIdStore.put( theId, serviceData );

                    // Create serviceKey to id mapping
                    serviceKeyStore.put( buildServiceKey( serviceData.getEntityType(), serviceData.getServerDN(),
                                                          serviceData.getSessionURN() ),
                                         theId );

                } catch ( Exception ex ) {
                    // Only Exceptions are caught here; the Error thrown by buildServiceKey for an
                    // over-long key escapes the static initializer as an
                    // ExceptionInInitializerError.
                    logger.error( ex );
                }
            }
        }
        // Finally add the default service to the stores.
        serviceIdStore.put( DEFAULT_SERVICE_ID, DEFAULT_SERVICE );
        // Stored after the configured services, so a configured entry with the default id or the
        // all-"default" key is replaced.
        serviceKeyStore.put( buildServiceKey( "default", "default", "default" ), DEFAULT_SERVICE_ID );

    }

    // Prevent instanciation
    private GenericOmServiceMapper() {}

    /**
     * Retrieves the service id matching the given entity key, or the default service id.
     */
    public static Integer getOmServiceId( EntityKey key ) {
        // The key itself must not be null; a null part becomes "unknown", so it never matches the
        // "default" entry.
        Object res = serviceKeyStore.get( buildServiceKey( key.getEntityType(),
							   key.getServerDN(), key.getSessionURN() ) );
        if( res != null )
            return( (Integer)res );
        // E.g. a triple that no configured service declared gets DEFAULT_SERVICE_ID.
        return DEFAULT_SERVICE_ID;
    }

    /**
     * Retrieves OmServiceData for a service
     */
    public static OmServiceData getOmServiceData( Number serviceId ) {
        // Returns null for an unknown id, and a null id makes Hashtable throw
        // NullPointerException; only an Integer equal to a stored id matches, so a Long 5 does not
        // find Integer 5.
        return ( (OmServiceData)serviceIdStore.get( serviceId ));
    }


    /**
     * Inner class that holds the data of a configured service.
     */

    public static final class OmServiceData {

        private final String entityType;
        private final String sessionURN;
        private final String serverDN;
        private final int serviceId;
        private final String serviceName;

        /**
         * Outside this class, records can only be read, not built; inside it, they come from
         * getServiceData and DEFAULT_SERVICE.
         */
        protected OmServiceData( int theServiceId, String theServiceName,
				 String theEntityType, String theServerDN, String theSessionURN ) {
            entityType = theEntityType;
            serverDN = theServerDN;
            sessionURN = theSessionURN;
            serviceId = theServiceId;
            serviceName = theServiceName;
        }
        public final String getServerDN() {
            return serverDN;
        }
        public final String getSessionURN() {
            return sessionURN;
        }
        public final String getEntityType() {
            return entityType;
        }
        public final int getServiceId() {
            return serviceId;
        }
        public final int getServiceName() {
            return serviceId;
        }

	/**
	 * Set fields of a service key.
	 */
	public void setServiceData( GenericEntityKey key ) {
	    // Copies this service's triple into the key.
	    key.setEntityType( entityType );
	    key.setServerDN( serverDN );
	    key.setSessionURN( sessionURN );
	}

        public final String toString() {
            // E.g. alias "sms" with id 5 prints "sms/5/" followed by entity type, server DN and
            // session URN.
            return serviceName + "/" + serviceId +
		"/" + entityType + "/" + serverDN + "/" + sessionURN;
        }
    }


    /**
     * Extracts the service alias from a configuration property name.
     */
    private static String parseKey( String s ) {
        // A null name, or one without the SERVICE prefix, gives "", which the caller skips.
        if( s == null || !s.startsWith( SERVICE ) ) return "";
        // Prefix is stripped first; e.g. "com.caldazo.service..id" leaves ".id", the dot is at 0,
        // and the empty alias is skipped by the caller.
        int index = SERVICE.length();
        // A name without a dot after the alias also gives "".
        s = s.substring( index );
        index = s.indexOf( '.' );
        if( index < 0 ) return "";
        s = s.substring(0,index);
        return s.trim();
    }


    /**
     * Load a given service from the configuration.
     */
    private static OmServiceData getServiceData( URLPropertiesConfiguration conf, String serviceAlias )
        throws ProcessConfigurationException {
        String theServerDn = "";
        String theSessionURN = "";
        String theEntityType = "";
        // Placeholder only; it is replaced by the parsed value or an exception is thrown first.
        int theServiceId = -1;

        // For alias "sms" this is "com.caldazo.service.sms.".
        String propertyRoot = SERVICE + serviceAlias + ".";

        String propertyName = propertyRoot + SERVICE_ID_KEY;
        // Only this value is trimmed before use, so " 42 " gives 42; the other three are kept as
        // written and only null or empty is rejected.
        String value = conf.getProperty( propertyName );
        if( value == null ) {
            throw new ProcessConfigurationException( propertyName + " is not defined." );
        } else {
            try {
                theServiceId = Integer.parseInt( value.trim() );
            } catch( NumberFormatException e ) {
                throw new ProcessConfigurationException( propertyName +
							 " is not an integer: " + value );
            }
        }
        // The checks run in order, so the first missing property is the one reported.
        propertyName = propertyRoot + SESSION_URN_KEY;
        theSessionURN = conf.getProperty( propertyName );
        if(theSessionURN == null || theSessionURN.length() == 0 ) {
            throw new ProcessConfigurationException( propertyName + " is not defined.");
        }

        propertyName = propertyRoot + ENTITY_TYPE_KEY;
        theEntityType = conf.getProperty( propertyName );
        if(theEntityType == null || theEntityType.length() == 0 ) {
            throw new ProcessConfigurationException( propertyName + " is not defined.");
        }

        propertyName = propertyRoot + SERVER_DN_KEY;
        theServerDn = conf.getProperty( propertyName );
        if( theServerDn == null || theServerDn.length() == 0 ) {
            throw new ProcessConfigurationException( propertyName + " is not defined." );
        }

        // The alias becomes the service name.
        return new OmServiceData( theServiceId,
				  serviceAlias, theEntityType, theServerDn, theSessionURN );
    }


    private static final String buildServiceKey(String entityType, String serverDn,
						String sessionUrn) {

	if( entityType == null ) entityType = "unknown";
	if( serverDn == null ) serverDn = "unknown";
	if( sessionUrn == null ) sessionUrn = "unknown";
	int entityTypeLg = entityType.length();
	int serverDnLg = serverDn.length();
	int sessionUrnLg = sessionUrn.length();
	// E.g. "sms" (3), "cn=a" (4) and "urn" (3) plus two separators of 2 give 14.
	int totalLg = entityTypeLg + serverDnLg + sessionUrnLg +
	    2*SERVICE_KEY_SEPARATOR_LG;
	// Throws an Error rather than an exception, so callers that catch Exception do not stop it.
	if( totalLg > SERVICE_KEY_MAX_LG ) {
	    throw new Error("Service key key length exceeded SERVICE_KEY_MAX_LG:" +
			    totalLg + ", please contact support." +
			    "[Entity type = " + entityType +
			    ", Server DN =" + serverDn +
			    ", session URN = " + sessionUrn + "]" );
	}
	// The buffer may still hold characters from an earlier, longer key, but only the first totalLg
	// are read back.
	char[] value = getTmpBuffer();
	entityType.getChars(0, entityTypeLg, value, 0);
	SERVICE_KEY_SEPARATOR.getChars( 0, SERVICE_KEY_SEPARATOR_LG, value, entityTypeLg );
	// Each part starts just after the previous part and separator, e.g. serverDn at 3+2=5 in the
	// example above.
	serverDn.getChars( 0, serverDnLg, value, entityTypeLg+SERVICE_KEY_SEPARATOR_LG );
	SERVICE_KEY_SEPARATOR.getChars( 0, SERVICE_KEY_SEPARATOR_LG, value,
					entityTypeLg+SERVICE_KEY_SEPARATOR_LG+serverDnLg );
	sessionUrn.getChars( 0, sessionUrnLg, value,
			     entityTypeLg+2*SERVICE_KEY_SEPARATOR_LG+serverDnLg );
	// The String copies the characters, so the next call may overwrite the buffer.
	return( new String( value, 0, totalLg ) );
    }

    // Try to reuse allocated tmp buffer instead of allocating one
    private static char[] getTmpBuffer() {
	// Created on a thread's first call and reused for all later calls on that thread.
	char[] array = (char[]) tmpBuffer.get();
	if (array == null) {
	    array = new char[SERVICE_KEY_MAX_LG];
	    tmpBuffer.set(array);
	}
	return array;
    }


}
