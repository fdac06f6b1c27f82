package com.caldazo.processmgmt.configs;

/**
 * Thrown when a process configuration is invalid.
 */
public class ProcessConfigurationException extends Exception {

  public ProcessConfigurationException(String message) {
    super(message);
  }
}
