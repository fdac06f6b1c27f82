package com.caldazo.provision.core.broker.spi;

import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.spi.ProvisioningRequest;
import com.caldazo.provision.core.spi.ProvisioningResponse;

import java.util.Collection;
import java.util.List;

/**
 * This interface contains methods for performing the provisioning and
 * determine the processing order
 */
public interface ProvisioningBroker{
  /**
   * Specification for different processing algorithms for traversing the
   * provisioning nodes
   */
  public enum ProcessingAlgorithm{
    /**
     * Dependency-Order processing.
     * The first nodes will be those that cannot depend on
     * any others, i.e. Equipment
     * <br><strong>e.g. edges: </strong>circuit to services and node to circuit
     * <br><strong>e.g. processing order: </strong>node, circuit and services
     */
    NORMAL,

    /**
     * Reverse order processing.
     * The first nodes will be those with more dependencies i.e.
     * Services
     * <br><strong>e.g. edges: </strong>circuit to services and node to circuit
     * <br><strong>e.g. processing order: </strong>services, circuit and node
     */
    REVERSED
  }

  /**
   * Dispatches a provisioning request to the corresponding provisioning agents
   * @param request The request to make
   * @return The provisioning response as provided by the provisioning agents
   * @throws ProvisionException In case of error
   */
  public abstract ProvisioningResponse provision(ProvisioningRequest request)
          throws ProvisionException;

  /**
   * Determine the processing order for the specified agents and algorithm
   * @param agents The provisioning agents or hardware types
   * @param algorithm The provisioning algorithm
   * @return A list with the agents in the specified processing order
   * @throws ProvisionException In case of error
   */
  List<String> determineProcessingOrder(Collection agents,
                                        ProcessingAlgorithm algorithm)
          throws ProvisionException;


}
