package com.caldazo.provision.core.agent.service;

import com.caldazo.provision.core.agent.spi.service.ProvisioningService;

/**
 * NoActiveService represents the lack of an active service in the context of
 * the processor or passive element. It is especially used to surround the
 * errors and messages pertaining to a specified request/resource, especially if
 * such an indicator has not been provided.
 * 
 */
public final class NoActiveService extends ProvisioningService
{
  /** the request name of the no active service marker */
  private static final String NO_ACTIVE_SERVICE = "noActiveService";

  /**
   * Construct a new NoActiveService instance. The instance is created with the
   * no active service ordinal and the marker request name.
   */
  public NoActiveService()
  {
    // The instance uses the fixed ordinal -1 and the request name "noActiveService", so it needs
    // no arguments.
    super(AgentServices.NO_ACTIVE_SERVICE_INT, NO_ACTIVE_SERVICE);
  }
}
// end of NoActiveService.java
