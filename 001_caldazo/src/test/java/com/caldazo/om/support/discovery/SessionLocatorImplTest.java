/*
 * Checks session registration and lookup through the directory stub. A logging session registered
 * in SessionRegistryImpl is found by SessionLocatorImpl under its server name and is gone once
 * unregistered. A lookup by this server's own DN is answered only after the session is also
 * registered as the default. The registry and locator are shared singletons, so each test undoes
 * the registrations it made.
 */
package com.caldazo.om.support.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.discovery.SessionRegistry;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.logging.session.LoggingSessionLocal;
import com.caldazo.om.logging.session.LoggingSessionServant;
import com.caldazo.stubs.DirectoryRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

public class SessionLocatorImplTest {

  @ClassRule
  public static final DirectoryRule directory = new DirectoryRule();

  private LoggingSessionServant servant;
  private SessionRegistry registry;
  private SessionLocator locator;

  @Before
  public void createServant() throws Exception {
    // Each test gets a fresh servant, but the registry and locator are the same singletons every
    // time.
    servant = new LoggingSessionServant();
    registry = SessionRegistryImpl.getSessionRegistry();
    locator = SessionLocatorImpl.getSessionLocator();
  }

  @Test
  public void findsRegisteredSessionsThroughTheDirectory() throws Exception {
    // After registration the session is found under the server name "test", and it is the only
    // logging management session listed.
    registry.registerSession(servant);
    LoggingSessionLocal session =
        (LoggingSessionLocal) locator.lookupSession("logging", "management", "test");
    assertEquals("test", session.getServerDN());
    assertEquals(1, locator.lookupSessions("logging", "management").length);

    registry.unregisterSession(servant);
    assertEquals(0, locator.lookupSessions("logging", "management").length);
    try {
      locator.lookupSession("logging", "management", "test");
      fail("found an unregistered session");
    } catch (ObjectNotFoundException expected) {
    }
  }

  @Test
  public void answersLookupsForThisServerFromTheLocalRegistry() throws Exception {
    // registered under its application name, which is not this server's DN
    registry.registerSession(servant);
    try {
      locator.lookupSession("logging", "management", ServerDN.getServerDN());
      fail("the local registry matched another server DN");
    } catch (ObjectNotFoundException expected) {
    }
    // Registering it as the default lets the locator answer this server's DN, returning the same
    // session the registry gives.
    registry.registerDefaultSession(servant);
    assertEquals(registry.lookupSession("logging", "management"),
        locator.lookupSession("logging", "management", ServerDN.getServerDN()));

    // Both registrations are undone so that later tests start with none.
    registry.unregisterDefaultSession(servant);
    registry.unregisterSession(servant);
  }
}
