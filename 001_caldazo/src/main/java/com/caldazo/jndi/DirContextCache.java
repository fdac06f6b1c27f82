package com.caldazo.jndi;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Hands out directory contexts for a JNDI environment. Each call opens a new initial context;
 * the caller closes it.
 */
public class DirContextCache {

	private static final DirContextCache defaultCache = new DirContextCache();

	public static DirContextCache getDefaultCache() {
		return defaultCache;
	}

	public DirContext createDirContext(Hashtable environment) throws NamingException {
		return new InitialDirContext(environment);
	}
}
