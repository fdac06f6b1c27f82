package com.caldazo.provision.core.agent.spi.session;

import com.caldazo.jaas.spi.SecurityContext;
import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.agent.spi.service.ProvisioningStatus;
import com.caldazo.provision.core.spi.ProvisioningRequest;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface to the provisioning agent.
 */
public interface ProvisioningAgentRemote extends Remote {
  /**
   * Provisions the given request.
   *
   * @param request direct reference to ProvisioningRequest interface.
   * @param context security context of the caller.
   * 
   * @return the resulting ProvisioningStatus.
   */
  public ProvisioningStatus provision(ProvisioningRequest request, SecurityContext context) throws ProvisionException, RemoteException;
  
  /**
   * Returns a String array containing all of the bound
   * provisioning agents.
   *
   * @param context security context of the caller.
   *
   * @return String array containing all of the bound 
   *         provisioning agents.
   * 
   * @throws RemoteException on RMI problem.
   */
  public String[] getProvisioningAgents(SecurityContext context) throws RemoteException;
}
