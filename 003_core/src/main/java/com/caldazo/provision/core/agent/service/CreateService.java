package com.caldazo.provision.core.agent.service;

import com.caldazo.provision.core.agent.spi.service.ProvisioningService;

/**
 * CreateService is a convenience subclass implementation of
 * <code>ProvisioningService</code> that does not provide behavior but allows
 * typesafe creation of the request service.
 * 
 */
public class CreateService extends ProvisioningService
{
  /**
   * Construct a new CreateService instance with the specified
   * <code>String</code> representing the request type of the action the agent
   * will perform against a set of resources of the same type.
   * 
   * @param request the request type of the provisioning list.
   * @throws IllegalArgumentException if <b>request</b> is <b>null</b> or
   *           empty.
   */
  public CreateService(String request)
  {
    // The service is tagged with AgentServices.CREATE_INT (0).
    super(AgentServices.CREATE_INT, request);
  }

  /**
   * Construct a new CreateService instance with the specified
   * <code>String</code> representing the request type of the action the agent
   * will perform against a set of resources of the same type. The ordinal value
   * is used internally by subclasses.
   * 
   * @param ordinal the ordinal value of the service.
   * @param request the request type of the provisioning list.
   * @throws IllegalArgumentException if <b>request</b> is <b>null</b> or
   *           empty.
   */
  public CreateService(int ordinal, String request)
  {
    // Any ordinal is passed through unchecked; it is not compared against the AgentServices
    // constants.
    super(ordinal, request);
  }
}
// end of CreateService.java
