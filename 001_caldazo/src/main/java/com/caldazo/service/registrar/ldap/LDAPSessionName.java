package com.caldazo.service.registrar.ldap;

import com.caldazo.lang.CTStringBuffer;
import com.caldazo.service.OMException;

import java.util.StringTokenizer;

/**
 * <p>
 * This class extracts the data from the session URN space and the server DN 
 * were the session runs and constructs all in memory data structures that hold 
 * information about the LDAP tree leaf and its context levels. As the name suggests,
 * it provides all of the name maps of the LDAP spaces.
 * </p>
 * 
 */
public final class LDAPSessionName {
    
	// Some commonly used arguments. 
	private static final String LDAP_CN_EQUALS  = "cn=";

    // The session urn
    private String sessionURN = null;
    
    // The session DN
    private String sessionDN = null;

	/**
	 * <p>The constructor with the session urn as its only argument.</p>
     * 
     * <p>If the argument is null or empty, the constructor throws an
     * OMException</p>
     * 
     * @param sessionURN the session urn
     * 
	 * @throws OMException if the argument is null or empty 
	 */
	public LDAPSessionName(String sessionURN) 
        throws OMException {
            super();
            if(sessionURN == null || sessionURN.length() == 0) {
                throw new OMException("The session URN is null or empty.");
            }
            // Lowercased and trimmed so lookups and map keys ignore case. The emptiness check runs
            // before the trim, so a URN of only spaces passes and ends up empty.
            this.sessionURN = sessionURN.toLowerCase().trim();
    }

	/**
	 * <p>The constructor with the two String arguments: the session urn
     * and the session DN.</p>
     * 
     * <p>If either of the arguments is null, the constructor throws an
     * OMException</p>
     * 
     * @param sessionURN the session urn
     * @param sessionDN the session DN
     * 
	 * @throws OMException if any of the arguments is null or empty 
	 */
	public LDAPSessionName(String sessionURN, String sessionDN) 
        throws OMException {
            super();
            if(sessionURN == null || sessionURN.length() == 0) {
                throw new OMException("The session URN is null or empty.");
            }
            this.sessionURN = sessionURN.toLowerCase().trim();
            
            if(sessionDN == null || sessionDN.length() == 0) {
                throw new OMException("The session DN is null or empty.");
            }        
            // Normalized like the URN: a DN differing only in case or surrounding spaces yields
            // the same key.
            this.sessionDN = sessionDN.toLowerCase().trim();
    }

    /**
     * <p>
     * Returns the session URN.
     * </p>
     * 
     * @return the session URN
     */
    public String getSessionURN() {
        return this.sessionURN;
    }

    /**
     * <p>
     * Returns the session DN.
     * </p>
     * 
     * @return the session DN
     */
    public String getSessionDN() {
        return this.sessionDN;
    }

    /**
     * <p>
     * Returns the session URN elements.
     * </p>
     * 
     * @return an array of sessionURN elements.
     */
    public String[] getSessionURNBindings() {


        // Tokenize the session urn. 
        StringTokenizer tokenizer = new StringTokenizer(this.sessionURN,".");
        // StringTokenizer skips empty tokens, so "a..b" and ".a.b." both give ["a","b"]; an empty
        // URN gives zero elements.
        String[] bindings = new String[tokenizer.countTokens()];
        for(int i=0; i < bindings.length; i++) {
            // Set the DOM Binding
            bindings[i] = tokenizer.nextToken();                    
        }
        
        return bindings;
    }

    /**
     * <p>
     * Returns the LDAP Marshalled Object key
     * </p>
     * 
     * @return the marshalled object key
     */
    public String getMarshalledObjectKey() {
        // Only the DN goes into the key; the URN is expressed by the context path. DN "srv1" gives
        // "cn=srv1".
        CTStringBuffer buffer = new CTStringBuffer();
        buffer.append(LDAP_CN_EQUALS);
        buffer.append(sessionDN);
        return buffer.toString();
    }
    
   /**
     * <p>
     * Returns the session key that is used as a map entry for session referencers and proxies.
     * </p>
     * 
     * @return the session key
     */
    public String getSessionKey() {
        // URN "a.b" with DN "srv1" gives "a.b:srv1". This is the registry map key, and both parts
        // are already lowercase.
        CTStringBuffer buffer = new CTStringBuffer();
        buffer.append(sessionURN);
        buffer.append(":");
        buffer.append(sessionDN);
        return buffer.toString();
    }

    /**
     * <p>
     * Returns the String form of this object. Overrides the default toString method.
     * </p>
     * 
     * @return the session key
     */
    @Override
    public String toString() {
        return getSessionKey();
    }    
}
