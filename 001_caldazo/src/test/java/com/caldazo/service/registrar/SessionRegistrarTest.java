/*
 * Registers a logging session servant with the SessionRegistrar and looks it up singly by URN and
 * name, and as a list by URN. It then unregisters the servant and checks that both lookups no
 * longer find it. The directory rule keeps a directory server running for the whole class.
 */
package com.caldazo.service.registrar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.caldazo.service.OMException;
import com.caldazo.service.logging.session.LoggingSessionLocal;
import com.caldazo.service.logging.session.LoggingSessionServant;
import com.caldazo.stubs.DirectoryRule;

import org.junit.ClassRule;
import org.junit.Test;

public class SessionRegistrarTest {

  @ClassRule
  public static final DirectoryRule directory = new DirectoryRule();

  @Test
  public void registersLooksUpAndUnregistersASession() throws Exception {
    LoggingSessionServant servant = new LoggingSessionServant();
    SessionRegistrar registrar = SessionRegistrar.getSessionRegistrar();
    registrar.registerSession(servant);
    LoggingSessionLocal session =
        (LoggingSessionLocal) registrar.lookupSession("management.logging", "TEST");
    assertEquals("test", session.getServerDN());
    assertEquals(1, registrar.lookupSessions("management.logging").length);

    registrar.unregisterSession(servant);
    assertEquals(0, registrar.lookupSessions("management.logging").length);
    // Once unregistered, a single lookup throws OMException instead of returning null.
    try {
      registrar.lookupSession("management.logging", "test");
      fail("found an unregistered session");
    } catch (OMException expected) {
    }
  }
}
