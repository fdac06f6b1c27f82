/*
 * Serializable holder for one provisioning request. The constructor requires a user name and a
 * request file, and both pass through the setters' checks. The response file, agent name and error
 * policy are optional, and the error policy starts as EXIT_ON_ERROR.
 */
package com.caldazo.provision.core.spi;

import com.caldazo.provision.core.agent.spi.processor.ErrorPolicy;

import java.io.File;
import java.io.Serializable;

/**
 * Implementation of process provisioning request
 *
 */
public final class ProvisioningRequest implements Serializable {

  private String username = null;
  private File requestFile = null;
  private File responseFile = null;
  private String agentName = null;
  /**
   * Kept unless setErrorPolicy is called; that setter accepts null, unlike the file and user name
   * setters.
   */
  private ErrorPolicy errorPolicy = ErrorPolicy.EXIT_ON_ERROR;

  /**
   * Constructs an instance of this object for a valid username
   * @param username
   * @param requestFile
   */
  public ProvisioningRequest(String username,
                             File requestFile) {
    setUserName(username);
    setRequestFile(requestFile);
  }

  public String getUserName() {
    return username;
  }

  public void setUserName(String value) {
    // Only the length is checked, so " " is accepted while "" is rejected.
    if (value == null || value.length() == 0) {
      throw new IllegalArgumentException();
    }
    username = value;
    return;
  }

  public File getRequestFile() {
    return requestFile;
  }

  public void setRequestFile(File value) {
    if (value == null) {
      throw new IllegalArgumentException();
    }
    requestFile = value;
    return;
  }

  public File getResponseFile() {
    return responseFile;
  }

  /**
   * The response file starts as null but cannot be set back to null through this setter.
   */
  public void setResponseFile(File value) {
    if (value == null) {
      throw new IllegalArgumentException();
    }
    responseFile = value;
    return;
  }

  public void setAgentName(String agent) {
    // No check is made, so null or empty agent names are stored as given.
    this.agentName = agent;
  }

  public String getAgentName() {
    return agentName;
  }
  
  public void setErrorPolicy(ErrorPolicy errorPolicy) {
    this.errorPolicy = errorPolicy;
  }
  
  public ErrorPolicy getErrorPolicy() {
    return this.errorPolicy;
  }
}
