package com.caldazo.provision.core.agent.service;

import com.caldazo.provision.core.agent.spi.service.ProvisioningService;

/**
 * SearchService is a convenience subclass implementation of
 * <code>ProvisioningService</code> that does not provide behavior but allows
 * typesafe creation of the request service.
 * 
 */
public class SearchService extends ProvisioningService
{
  /** the type of search the service is requesting, -1 if none */
  private int searchType = -1;

  /**
   * Construct a new SearchService instance with the specified
   * <code>String</code> representing the request type of the action the agent
   * will perform against a set of resources of the same type.
   * 
   * @param request the request type of the provisioning list.
   * @throws IllegalArgumentException if <b>request</b> is <b>null</b> or
   *           empty.
   */
  public SearchService(String request)
  {
    // The ordinal is AgentServices.SEARCH_INT (3) and the search type stays -1.
    this(AgentServices.SEARCH_INT, request);
  }

  /**
   * Construct a new SearchService instance with the specified
   * <code>String</code>-encoded request. The response name is not used.
   * 
   * @param request the request name of the provisioning list.
   * @param response the response name, ignored.
   * @throws IllegalArgumentException if <b>request</b> is <b>null</b> or
   *           empty.
   */
  public SearchService(String request, String response)
  {
    // The response argument is discarded; the result is the same as SearchService(request).
    this(AgentServices.SEARCH_INT, request);
  }

  /**
   * Construct a new SearchService instance with the specified
   * <code>String</code> and the <code>int</code> representing the type of
   * search resolution requested the action the agent will perform against a set
   * of resources of the same type.
   * 
   * @param request the request type of the provisioning list.
   * @param searchType the search resolution type the search action should use.
   * @throws IllegalArgumentException if <b>request</b> is <b>null</b> or
   *           empty.
   */
  public SearchService(String request, int searchType)
  {
    this(AgentServices.SEARCH_INT, request);
    // The search type is set after delegation and stored without any range check.
    this.searchType = searchType;
  }

  /**
   * Construct a new SearchService instance with the specified
   * <code>String</code> representing the request type of the action the agent
   * will perform against a set of resources of the same type. The ordinal value
   * is used internally by subclasses.
   * 
   * @param ordinal the ordinal value of the service.
   * @param request the request type of the provisioning list.
   * @throws IllegalArgumentException if <b>request</b> is <b>null</b> or
   *           empty.
   */
  protected SearchService(int ordinal, String request)
  {
    // This path never sets the search type. The field is private with no setter, so subclasses
    // built here always report -1.
    super(ordinal, request);
  }

  /**
   * Retrieve the search resolution designation of the request. <b>-1</b>
   * indicates a lack of designation.
   * 
   * @return <b>int</b> the search resolution designation.
   */
  public int getSearchType()
  {
    // -1 means no search type was given.
    return this.searchType;
  }
}
// end of SearchService.java
