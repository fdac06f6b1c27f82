package com.caldazo.processmgmt.process.provider;

import com.caldazo.bootstrap.spi.ProcessController;

/**
 * Base of a managed process. The process controller calls <code>init</code>
 * once with the process arguments, then <code>start</code>, and
 * <code>shutdown</code> when the process stops. Subclasses override the
 * steps they need and call the parent's.
 */
public class PmgtProcessProvider {

  /**
   * Initialises the process.
   *
   * @param processController the controller driving this process
   * @param arguments the process arguments
   * @exception Exception any exception
   */
  public void init(ProcessController processController, String[] arguments) throws Exception {
  }

  /**
   * Starts the process.
   *
   * @exception Exception any exception
   */
  public void start() throws Exception {
  }

  /**
   * Shuts the process down.
   */
  public void shutdown() {
  }
}
