/*
 * Agent process that runs every provisioning request for its agents against in-memory maps. The
 * constructor gives each agent name on the command line its own empty map of entries keyed by
 * name. main registers the session with the SessionRegistrar, which hands out proxies built by
 * makeProxy(), and adds a shutdown hook that unregisters it. Each provision call creates a fresh
 * ExampleServiceProcessor over the map of the request's agent, so entries last only as long as the
 * process.
 */
package examples.provision;

import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.agent.spi.service.ProvisioningStatus;
import com.caldazo.provision.core.spi.ProvisioningRequest;
import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Example: a provisioning agent process. It registers one agent session serving the agent names
 * given on the command line (names of model.xml) and keeps their objects in memory.
 * Usage: ExampleAgentServer AGENT_NAME... (with -Dapplication.name=NAME)
 */
public class ExampleAgentServer extends GenericSessionRemote implements ExampleAgentRemote {

  /**
   * The proxy is created with this same URN, so both sides of the session are named alike.
   */
  private static final String AGENT_SESSION_URN = "provisioning.agent";

  private final String[] agents;
  /**
   * LinkedHashMap keeps entries in creation order, and that is the order in which searches return
   * them.
   */
  private final Map<String, Map<String, ExampleEntry>> stores = new HashMap<String, Map<String, ExampleEntry>>();

  public ExampleAgentServer(String[] agents) throws RemoteException {
    super(AGENT_SESSION_URN);
    this.agents = agents;
    for (int i = 0; i < agents.length; i++) {
      stores.put(agents[i], new LinkedHashMap<String, ExampleEntry>());
    }
  }

  public Session makeProxy() throws RemoteException {
    try {
      return new ExampleAgentProxy(AGENT_SESSION_URN, this);
    } catch (OMException exception) {
      // Only the OMException's message is carried into the RemoteException.
      throw new RemoteException(exception.getMessage());
    }
  }

  /**
   * Synchronized so that requests to the shared maps run one at a time. A request for an agent not
   * served here hands the processor a null map.
   */
  public synchronized ProvisioningStatus provision(ProvisioningRequest request) throws ProvisionException {
    return new ExampleServiceProcessor(request, stores.get(request.getAgentName())).process();
  }

  public String[] getProvisioningAgents() {
    return agents;
  }

  public static void main(String[] args) throws Exception {
    if (args.length == 0) {
      System.err.println("Usage: ExampleAgentServer AGENT_NAME...");
      System.exit(-1);
    }
    final ExampleAgentServer server = new ExampleAgentServer(args);
    final SessionRegistrar registrar = SessionRegistrar.getSessionRegistrar();
    registrar.registerSession(server);
    // The hook unregisters the session when the JVM shuts down, so the directory does not keep
    // pointing to a dead process.
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() {
        try {
          registrar.unregisterSession(server);
        } catch (OMException exception) {
          exception.printStackTrace();
        }
      }
    });
    System.out.println("Agent session " + server.getServerDN() + " serves " + Arrays.toString(args));
  }
}
