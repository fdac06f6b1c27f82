package com.caldazo.provision.core.agent.service;

/**
 * AgentServices is a convenience interface that allows management APIs to avoid
 * having to refer to the actual service implementation to get a hold of service
 * instances, offering instead static access to the most usual service types.
 * 
 */
public interface AgentServices
{
  /** the service signifying a lack of active service */
  public static final int NO_ACTIVE_SERVICE_INT = -1;

  /** the create request service, supplied via a convenience constructor */
  public static final int CREATE_INT = 0;

  /** the delete request service, supplied via a convenience constructor */
  public static final int DELETE_INT = 1;

  /** the update request service, supplied via a convenience constructor */
  public static final int UPDATE_INT = 2;

  /** the search request service, supplied via a convenience constructor */
  public static final int SEARCH_INT = 3;

  /**
   * the search deletion request service, supplied via a convenience
   * constructor
   */
  public static final int SEARCH_DELETE_INT = 4;

  /**
   * the search update request service, supplied via a convenience constructor
   */
  public static final int SEARCH_UPDATE_INT = 5;

  /** the service representing the lack of active service */
  NoActiveService NO_ACTIVE_SERVICE = new NoActiveService();
}
// end of AgentServices.java
