/*
 * Starts an OM server and a service server in this JVM, then runs the logging CLI with stdout
 * captured to list processes, show one process's loggers and set a logger level, checking the
 * level through log4j as well.
 */
package com.caldazo.service.logging.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldazo.stubs.DirectoryRule;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

public class LoggingManagerCLITest {

  @ClassRule
  public static final DirectoryRule directory = new DirectoryRule();

  /**
   * Fully qualified because both server classes are named GenericOMServer.
   */
  private static com.caldazo.om.server.GenericOMServer omServer;
  private static com.caldazo.service.server.GenericOMServer serviceServer;

  @BeforeClass
  public static void startServers() throws Exception {
    omServer = new com.caldazo.om.server.GenericOMServer();
    omServer.init(null, new String[0]);
    omServer.start();
    serviceServer = new com.caldazo.service.server.GenericOMServer();
    serviceServer.init(null, new String[0]);
    serviceServer.start();
  }

  @AfterClass
  public static void stopServers() {
    // Shut down in reverse order of start.
    serviceServer.shutdown();
    omServer.shutdown();
  }

  private static String run(String... args) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream console = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      LoggingManagerCLI.main(args);
    } finally {
      System.setOut(console);
    }
    return out.toString();
  }

  @Test
  public void listsBothServersAndSetsALoggerLevel() {
    // both servers run in this JVM, so both report application.name "test"
    assertEquals("Process( test )\nProcess( test )\n", run("-l").replace("\r", ""));
    assertTrue(run("-d", "test").contains("\tLogger ( com.caldazo, INFO )"));

    String after = run("-s", "test", "com.caldazo", "debug");
    assertTrue(after.contains("\tLogger ( com.caldazo, DEBUG )"));
    assertEquals(Level.DEBUG, Logger.getLogger("com.caldazo").getLevel());
    // Restores INFO, the level the -d check expects, since the log4j logger is shared by the whole
    // JVM.
    Logger.getLogger("com.caldazo").setLevel(Level.INFO);
  }
}
