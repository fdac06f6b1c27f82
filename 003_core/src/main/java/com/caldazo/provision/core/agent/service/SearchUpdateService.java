package com.caldazo.provision.core.agent.service;

/**
 * SearchUpdateService is a convenience subclass implementation of
 * <code>SearchService</code> that does not provide behavior but allows
 * typesafe creation of the search update request service.
 * 
 */
public class SearchUpdateService extends SearchService
{
  /**
   * Construct a new SearchUpdateService instance with the specified
   * <code>String</code> representing the request type of the action the agent
   * will perform against a set of resources of the same type.
   * 
   * @param request the request type of the provisioning list.
   * @throws IllegalArgumentException if <b>request</b> is <b>null</b> or
   *           empty.
   */
  public SearchUpdateService(String request)
  {
    // This goes through the protected SearchService constructor, so the search type stays -1.
    super(AgentServices.SEARCH_UPDATE_INT, request);
  }
}
// end of SearchUpdateService.java
