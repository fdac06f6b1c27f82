/*
 * Starts the in-memory LDAP directory from Hosts before a test class and shuts it down after,
 * letting tests read entries by DN.
 */
package com.caldazo.stubs;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;

import org.junit.rules.ExternalResource;

/**
 * Runs the directory server of the settings around a test class.
 */
public class DirectoryRule extends ExternalResource {

  private InMemoryDirectoryServer server;

  @Override
  protected void before() throws Exception {
    server = Hosts.startDirectory();
  }

  @Override
  protected void after() {
    // With true, open client connections are closed as well.
    server.shutDown(true);
  }

  public Entry getEntry(String dn) throws LDAPException {
    // Returns null when no entry exists at the DN, which is how tests check that an entry was
    // removed.
    return server.getEntry(dn);
  }
}
