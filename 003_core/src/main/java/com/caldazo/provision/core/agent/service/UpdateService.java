package com.caldazo.provision.core.agent.service;

import com.caldazo.provision.core.agent.spi.service.ProvisioningService;

/**
 * UpdateService is a convenience subclass implementation of
 * <code>ProvisioningService</code> that does not provide behavior but allows
 * typesafe creation of the update request service.
 * 
 */
public class UpdateService extends ProvisioningService
{
  /**
   * Construct a new UpdateService instance with the specified element
   * representing the request type of the action the agent will perform against
   * a set of resources of the same type.
   * 
   * @param request the request type of the provisioning list.
   * @throws IllegalArgumentException if <b>request</b> is <b>null</b> or
   *           empty.
   */
  public UpdateService(String request)
  {
    // The service is tagged with AgentServices.UPDATE_INT (2). Unlike CreateService and
    // DeleteService, there is no ordinal constructor.
    super(AgentServices.UPDATE_INT, request);
  }
}
// end of UpdateService.java
