package com.caldazo.provision.core.agent.service;

import com.caldazo.provision.core.agent.spi.service.ProvisioningService;

/**
 * DeleteService is a convenience subclass implementation of
 * <code>ProvisioningService</code> that does not provide behavior but allows
 * typesafe creation of the delete request service.
 * 
 */
public class DeleteService extends ProvisioningService
{
  /**
   * Construct a new DeleteService instance with the specified element
   * representing the request type of the action the agent will perform against
   * a set of resources of the same type.
   * 
   * @param request the request type of the provisioning list.
   * @throws IllegalArgumentException if <b>request</b> is <b>null</b> or
   *           empty.
   */
  public DeleteService(String request)
  {
    // The service is tagged with AgentServices.DELETE_INT (1).
    super(AgentServices.DELETE_INT, request);
  }

  /**
   * Construct a new DeleteService instance with the element indicated and the
   * service ordinal type specified. The ordinal value is used internally by
   * subclasses.
   * 
   * @param ordinal the ordinal value of the service.
   * @param request the request type of the provisioning list.
   * @throws IllegalArgumentException if <b>request</b> is <b>null</b> or
   *           empty.
   */
  public DeleteService(int ordinal, String request)
  {
    // Any ordinal is passed through unchecked, letting a subclass reuse delete behaviour under its
    // own ordinal.
    super(ordinal, request);
  }
}
// end of DeleteService.java
