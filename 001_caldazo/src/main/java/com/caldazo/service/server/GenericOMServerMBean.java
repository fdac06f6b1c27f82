package com.caldazo.service.server;

/**
 * <code>GenericOMServerMBean</code> is the MBean interface that is the base of the OM
 * servers.
 *
 */
public interface GenericOMServerMBean {

  /**
   * Inherited classes should use this as the place to set particular 
   * configuration specific  values into the application
   * @throws Exception
   */
 public void initialise() throws Exception;
  
  /**
   * Starts the server
   * @throws Exception
   */
  public void start() throws Exception;

  /**
   * Shuts the server down
   */
  public void shutdown();
}
