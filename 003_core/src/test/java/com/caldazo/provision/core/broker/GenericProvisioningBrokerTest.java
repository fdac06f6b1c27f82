/*
 * Drives the provisioning broker end to end with example request files and an example agent server
 * registered with the session registrar. Each response file is parsed back as XML and searched as
 * text. One server for the account and mailbox agents is registered before all tests and shared
 * through a static field. The test that needs an account-only server swaps it out, then registers
 * a full one again in a finally block and stores it back, so the class teardown unregisters
 * whichever server is current.
 */
package com.caldazo.provision.core.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caldazo.provision.core.agent.spi.processor.ErrorPolicy;
import com.caldazo.provision.core.agent.spi.service.ProvisioningStatus;
import com.caldazo.provision.core.broker.resolver.ProvisioningAgentResolver;
import com.caldazo.provision.core.broker.spi.NoRequestsRootException;
import com.caldazo.provision.core.broker.spi.ServicesUnavailableException;
import com.caldazo.provision.core.spi.ProvisioningRequest;
import com.caldazo.provision.core.spi.ProvisioningResponse;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.stubs.DirectoryRule;

import examples.provision.ExampleAgentProxy;
import examples.provision.ExampleAgentServer;

import java.io.File;
import java.nio.file.Files;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.w3c.dom.Element;

public class GenericProvisioningBrokerTest {

  @ClassRule
  public static DirectoryRule directory = new DirectoryRule();

  /**
   * Shared by all tests and reassigned when a test swaps the server, so unregisterAgent always
   * receives the live one.
   */
  private static ExampleAgentServer agent;

  @BeforeClass
  public static void registerAgent() throws Exception {
    agent = register(new String[] {"account", "mailbox"});
  }

  @AfterClass
  public static void unregisterAgent() throws Exception {
    unregister(agent);
  }

  /**
   * Builds a server for the given agent names and registers it as a session, which makes those
   * agents reachable by the broker.
   */
  private static ExampleAgentServer register(String[] agents) throws Exception {
    ExampleAgentServer server = new ExampleAgentServer(agents);
    SessionRegistrar.getSessionRegistrar().registerSession(server);
    return server;
  }

  /**
   * The session is unregistered first, then the RMI export is forced off even with calls in
   * progress, so a later register can export a new server.
   */
  private static void unregister(ExampleAgentServer server) throws Exception {
    SessionRegistrar.getSessionRegistrar().unregisterSession(server);
    UnicastRemoteObject.unexportObject(server, true);
  }

  /**
   * Each request runs for user "tester" with the file taken from the examples/provision/requests
   * directory and the given error policy; the broker comes from the factory singleton.
   */
  private static ProvisioningResponse provision(String file, ErrorPolicy policy) throws Exception {
    ProvisioningRequest request = new ProvisioningRequest("tester", new File("examples/provision/requests/" + file));
    request.setErrorPolicy(policy);
    return ProvisioningBrokerFactory.getProvisioningBrokerFactory().getProvisioningBroker().provision(request);
  }

  /** Reads the response file, checking that it is a well-formed responses document. */
  private static String read(ProvisioningResponse response) throws Exception {
    // Parsing fails with an exception if the response is not well-formed, which several tests rely
    // on; the root must be responses with a user attribute of tester.
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(response.getResponseFile()).getDocumentElement();
    assertEquals("responses", root.getTagName());
    assertEquals("tester", root.getAttribute("user"));
    return new String(Files.readAllBytes(response.getResponseFile().toPath()), "UTF-8");
  }

  private static int count(String text, String part) {
    // Counts occurrences by splitting on the quoted literal with limit -1, so trailing empty
    // pieces stay: "xax" with "x" gives "", "a", "" and 3 - 1 = 2.
    return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  /**
   * Expects three successful services, a response file named after the request with
   * "_response.xml", and original and modified snapshots of the account with quota 5 and 7.
   */
  @Test
  public void createUpdateDeleteSucceed() throws Exception {
    ProvisioningResponse response = provision("create-update-delete.xml", ErrorPolicy.EXIT_ON_ERROR);
    assertSame(ProvisioningStatus.SUCCESSFUL, response.getProvisioningStatus());
    assertTrue(response.getResponseFile().getName().equals("create-update-delete_response.xml"));
    String text = read(response);
    assertEquals(3, count(text, "result=\"SUCCESS\""));
    assertEquals(3, count(text, "<target>"));
    assertTrue(text, text.contains("<original>\n<account name=\"alice\" quota=\"5\"/>"));
    assertTrue(text, text.contains("<modified>\n<account name=\"alice\" quota=\"7\"/>"));
  }

  @Test
  public void searchesWriteResultsAndBulkServicesCountOutcomes() throws Exception {
    ProvisioningResponse response = provision("search.xml", ErrorPolicy.EXIT_ON_ERROR);
    String text = read(response);
    assertSame(ProvisioningStatus.SUCCESSFUL, response.getProvisioningStatus());
    // The substring runs from the successful searchAccount start tag to its end tag, so only
    // accounts found by that search are counted.
    String search = text.substring(text.indexOf("<searchAccount result=\"SUCCESS\">"), text.indexOf("</searchAccount>"));
    assertEquals(3, count(search, "<account "));
    String update = text.substring(text.indexOf("<searchUpdateAccount"), text.indexOf("</searchUpdateAccount>"));
    // Two accounts in the succeeded section of the bulk update carry the new quota 9, while a
    // failed section also exists, so that service reports FAIL.
    assertEquals(2, count(update.substring(update.indexOf("<succeeded>"), update.indexOf("</succeeded>")), "quota=\"9\""));
    assertTrue(update, update.contains("<failed>"));
    // These FAIL results are expected while the overall status stays SUCCESSFUL, as asserted
    // above.
    assertTrue(text, text.contains("<searchUpdateAccount result=\"FAIL\">"));
    assertTrue(text, text.contains("<searchDeleteAccount result=\"FAIL\">"));
    assertTrue(text, text.contains("<succeeded count=\"2\">"));
    assertTrue(text, text.contains("<failed count=\"1\">"));
    // No "search" directory may be left beside the response file after the request finishes.
    assertFalse(new File(response.getResponseFile().getParentFile(), "search").exists());
  }

  /**
   * Writes a request creating the same escaped name twice; under RESUME_ON_ERROR the second create
   * fails and is recorded, and both the attribute and the failure details must keep the ampersand
   * escaped.
   */
  @Test
  public void namesWithMarkupCharactersKeepTheResponseWellFormed() throws Exception {
    File file = File.createTempFile("ampersand", ".xml");
    file.deleteOnExit();
    Files.write(file.toPath(), ("<requests>\n  <createAccount name=\"Smith &amp; Sons\"/>\n"
      + "  <createAccount name=\"Smith &amp; Sons\"/>\n</requests>\n").getBytes("UTF-8"));
    ProvisioningRequest request = new ProvisioningRequest("tester", file);
    request.setErrorPolicy(ErrorPolicy.RESUME_ON_ERROR);
    String text = read(ProvisioningBrokerFactory.getProvisioningBrokerFactory().getProvisioningBroker().provision(request));
    assertTrue(text, text.contains("name=\"Smith &amp; Sons\""));
    assertTrue(text, text.contains("<details>Smith &amp; Sons exists</details>"));
  }

  /**
   * The same file runs twice: under RESUME_ON_ERROR the one failure is recorded with its exception
   * class and the later delete still succeeds, while under EXIT_ON_ERROR the delete is never
   * reached.
   */
  @Test
  public void failureStopsUnderExitPolicyAndIsPassedOverUnderResume() throws Exception {
    ProvisioningResponse resumed = provision("fail.xml", ErrorPolicy.RESUME_ON_ERROR);
    assertSame(ProvisioningStatus.RESUMED_WITH_ERRORS, resumed.getProvisioningStatus());
    String text = read(resumed);
    assertEquals(1, count(text, "result=\"FAIL\""));
    assertTrue(text, text.contains("<className>com.caldazo.provision.core.ProvisionException</className>"));
    assertTrue(text, text.contains("<deleteAccount result=\"SUCCESS\">"));

    ProvisioningResponse exited = provision("fail.xml", ErrorPolicy.EXIT_ON_ERROR);
    assertSame(ProvisioningStatus.TERMINATED_BY_POLICY, exited.getProvisioningStatus());
    text = read(exited);
    assertEquals(1, count(text, "result=\"FAIL\""));
    assertFalse(text, text.contains("<deleteAccount"));
  }

  @Test
  public void unservedServiceOrMissingRootWritesNoResponse() throws Exception {
    // The shared server is replaced by one that serves only account, so a request that needs
    // mailbox must be refused.
    unregister(agent);
    ExampleAgentServer accountOnly = register(new String[] {"account"});
    try {
      ProvisioningRequest request = new ProvisioningRequest("tester", new File("examples/provision/requests/unavailable.xml"));
      try {
        ProvisioningBrokerFactory.getProvisioningBrokerFactory().getProvisioningBroker().provision(request);
        fail();
      } catch (ServicesUnavailableException e) {
        // The exception names exactly the missing service, and no response file is assigned to the
        // request.
        assertEquals(Arrays.asList("mailbox"), Arrays.asList(e.getUnavailableServices()));
        assertTrue(e.getMessage(), e.getMessage().contains("mailbox"));
        assertNull(request.getResponseFile());
      }
    } finally {
      unregister(accountOnly);
      // Storing the new full server back in the field lets later tests and unregisterAgent use it.
      agent = register(new String[] {"account", "mailbox"});
    }
    try {
      // A request file without a requests root is rejected with an exception whose message names
      // the file.
      provision("no-requests-root.xml", ErrorPolicy.EXIT_ON_ERROR);
      fail();
    } catch (NoRequestsRootException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("no-requests-root.xml"));
    }
  }

  @Test
  public void agentsRunInDependencyOrderOrReversed() throws Exception {
    // In order.xml the account create must appear before the mailbox create; in order-reverse.xml
    // the mailbox delete must come before the account delete.
    String text = read(provision("order.xml", ErrorPolicy.EXIT_ON_ERROR));
    assertTrue(text, text.indexOf("<createAccount") < text.indexOf("<createMailbox"));
    ProvisioningResponse response = provision("order-reverse.xml", ErrorPolicy.EXIT_ON_ERROR);
    assertSame(ProvisioningStatus.SUCCESSFUL, response.getProvisioningStatus());
    text = read(response);
    assertTrue(text, text.indexOf("<deleteMailbox result=\"SUCCESS\">") < text.indexOf("<deleteAccount result=\"SUCCESS\">"));
  }

  /**
   * worst picks the more severe status of the two; the pairs show RESUMED_WITH_ERRORS over
   * SUCCESSFUL, TERMINATED_BY_AGENT over TERMINATED_BY_POLICY, and UNKNOWN over
   * TERMINATED_BY_AGENT.
   */
  @Test
  public void worstStatusWinsAcrossAgents() throws Exception {
    assertSame(ProvisioningStatus.RESUMED_WITH_ERRORS,
      ProvisioningStatus.worst(ProvisioningStatus.SUCCESSFUL, ProvisioningStatus.RESUMED_WITH_ERRORS));
    assertSame(ProvisioningStatus.TERMINATED_BY_AGENT,
      ProvisioningStatus.worst(ProvisioningStatus.TERMINATED_BY_AGENT, ProvisioningStatus.TERMINATED_BY_POLICY));
    assertSame(ProvisioningStatus.UNKNOWN,
      ProvisioningStatus.worst(ProvisioningStatus.UNKNOWN, ProvisioningStatus.TERMINATED_BY_AGENT));
  }

  @Test
  public void agentsAreResolvedByModelName() {
    ProvisioningAgentResolver resolver = new ProvisioningAgentResolver();
    // checkServiceAvailability returns the names with no agent, so the upper-case "ACCOUNT" is
    // reported as missing along with "nobody".
    assertEquals(Arrays.asList("ACCOUNT", "nobody"),
      Arrays.asList(resolver.checkServiceAvailability(Arrays.asList("account", "ACCOUNT", "mailbox", "nobody"))));
    assertTrue(resolver.lookupProvisioningAgent("account") instanceof ExampleAgentProxy);
    assertNull(resolver.lookupProvisioningAgent("nobody"));
  }
}
