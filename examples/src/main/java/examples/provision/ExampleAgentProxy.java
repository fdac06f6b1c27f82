/*
 * Client-side proxy for the example agent session, registered under the same URN as
 * ExampleAgentServer, which builds it in makeProxy() around itself as the remote handler. Each
 * method casts the inherited session to ExampleAgentRemote, makes the call over RMI, and rethrows
 * any RemoteException as a ProvisionException so callers see a single failure type.
 */
package examples.provision;

import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.agent.spi.service.ProvisioningStatus;
import com.caldazo.provision.core.agent.spi.session.ProvisioningAgentLocal;
import com.caldazo.provision.core.spi.ProvisioningRequest;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionLocal;
import com.caldazo.service.spi.session.SessionRemote;

import java.rmi.RemoteException;

/**
 * Example: the session proxy the broker finds in the directory; it passes each call to the agent
 * process over RMI.
 */
public class ExampleAgentProxy extends GenericSessionLocal implements ProvisioningAgentLocal {

  public ExampleAgentProxy(String urn, SessionRemote remoteHandler) throws OMIllegalArgumentException {
    super(urn, remoteHandler);
  }

  public ProvisioningStatus provision(ProvisioningRequest request) throws ProvisionException {
    try {
      // ProvisionException thrown by the agent passes through unchanged; only transport failures
      // are wrapped below.
      return ((ExampleAgentRemote) this.session).provision(request);
    } catch (RemoteException exception) {
      throw new ProvisionException(exception);
    }
  }

  public String[] getProvisioningAgents() throws ProvisionException {
    try {
      return ((ExampleAgentRemote) this.session).getProvisioningAgents();
    } catch (RemoteException exception) {
      throw new ProvisionException(exception);
    }
  }
}
