/*
 * Starts a GenericOMServer against the directory stub. It checks that the logging session entry is
 * bound while the server runs and removed on shutdown, and that start fails with an Error when the
 * application.name property is missing.
 */
package com.caldazo.om.server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.caldazo.stubs.DirectoryRule;

import org.junit.ClassRule;
import org.junit.Test;

public class GenericOMServerTest {

  private static final String ENTRY = "cn=test,cn=management,cn=logging,cn=om,o=caldazo";

  @ClassRule
  public static final DirectoryRule directory = new DirectoryRule();

  @Test
  public void bindsItsLoggingSessionWhileRunning() throws Exception {
    GenericOMServer server = new GenericOMServer();
    // A null controller and an empty argument array are all that init is given.
    server.init(null, new String[0]);
    server.start();
    assertNotNull(directory.getEntry(ENTRY));

    server.shutdown();
    assertNull(directory.getEntry(ENTRY));
  }

  @Test
  public void doesNotStartWithoutApplicationName() throws Exception {
    GenericOMServer server = new GenericOMServer();
    server.init(null, new String[0]);
    // clearProperty returns the previous value, and the finally block puts that value back so
    // later tests still see it.
    String name = System.clearProperty("application.name");
    try {
      server.start();
      fail("started without application.name");
    } catch (Error expected) {
      // When start fails, the logging entry must not be bound.
      assertNull(directory.getEntry(ENTRY));
    } finally {
      System.setProperty("application.name", name);
    }
  }
}
