/*
 * Starts GenericOMServer through Bootstrap and checks two things: that it is registered as a
 * platform MBean, and that its logging session entry appears in the test directory. It then shuts
 * the server down over JMX and checks that the entry is gone.
 */
package com.caldazo.service.server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldazo.bootstrap.Bootstrap;
import com.caldazo.stubs.DirectoryRule;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.ClassRule;
import org.junit.Test;

public class GenericOMServerTest {

  /**
   * The directory entry that the running server's logging session is expected to bind under.
   */
  private static final String ENTRY = "cn=test,cn=logging,cn=management,cn=om,o=caldazo";

  @ClassRule
  public static final DirectoryRule directory = new DirectoryRule();

  @Test
  public void runsAsAnMBeanWithItsLoggingSessionBound() throws Exception {
    Bootstrap.main(new String[] {GenericOMServer.class.getName()});
    MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
    ObjectName name = new ObjectName("com.caldazo:type=GenericOMServer,name=test");
    assertTrue(mbeans.isRegistered(name));
    assertNotNull(directory.getEntry(ENTRY));

    // The shutdown operation is invoked through the MBean server, as a JMX client would. The entry
    // must be gone only after that call and the unregistration.
    mbeans.invoke(name, "shutdown", null, null);
    mbeans.unregisterMBean(name);
    assertNull(directory.getEntry(ENTRY));
  }
}
