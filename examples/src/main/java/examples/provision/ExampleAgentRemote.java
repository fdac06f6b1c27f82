/*
 * The RMI contract between ExampleAgentProxy and ExampleAgentServer: one provisioning call and the
 * list of agent names served.
 */
package examples.provision;

import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.agent.spi.service.ProvisioningStatus;
import com.caldazo.provision.core.spi.ProvisioningRequest;
import com.caldazo.service.spi.session.SessionRemote;

import java.rmi.RemoteException;

/**
 * Example: remote side of the example provisioning agent session.
 */
public interface ExampleAgentRemote extends SessionRemote {

  public ProvisioningStatus provision(ProvisioningRequest request) throws RemoteException, ProvisionException;

  public String[] getProvisioningAgents() throws RemoteException;
}
