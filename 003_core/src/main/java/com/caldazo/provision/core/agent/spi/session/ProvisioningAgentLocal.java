package com.caldazo.provision.core.agent.spi.session;

import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.agent.spi.service.ProvisioningStatus;
import com.caldazo.provision.core.spi.ProvisioningRequest;

import java.io.Serializable;

/**
 * Local interface to the provisioning agent.
 */
public interface ProvisioningAgentLocal extends Serializable {

  /**
   * Provisions the given request.
   *
   * @param request direct reference to ProvisioningRequest interface.
   * 
   * @return the resulting ProvisioningStatus.
   */
  public ProvisioningStatus provision(ProvisioningRequest request) throws ProvisionException;
  
  /**
   * Returns a String array containing all of the bound
   * provisioning agents.
   *
   * @return String array containing all of the bound 
   *         provisioning agents.
   * 
   * @throws ProvisionException on lookup problem.
   */
  public String[] getProvisioningAgents() throws ProvisionException;
}
