/*
 * Client-side ManagementSession that can also be pinged.
 */
package com.caldazo.om.sessions;

public interface ManagementSessionProxy extends ManagementSession
{
  /**
   * Reports reachability as a boolean.
   */
  boolean ping();
}
