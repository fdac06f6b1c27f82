package com.caldazo.provision.core.spi;

import com.caldazo.provision.core.agent.spi.service.ProvisioningStatus;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

/**
 * Implementation of process provisioning response
 *
 */
public final class ProvisioningResponse implements Serializable {

  private String username = null;
  private Date timestamp = null;
  private File responseFile = null;
  private ProvisioningStatus status = null;

  /**
   * Construct an instance of this object for a valid username
   *
   * @param username
   * @param responseFile
   * @param timestamp
   * @param status
   */
  public ProvisioningResponse(String username,
                              File responseFile,
                              Date timestamp,
                              ProvisioningStatus status) {

    // Every setter throws IllegalArgumentException on null, so a constructed response never holds
    // a null field. The first invalid argument aborts construction.
    setUserName(username);
    setResponseFile(responseFile);
    setTimestamp(timestamp);
    setProvisioningStatus(status);

  }

  /**
   * Return the username string
   *
   * @return username
   */
  public String getUserName() {
    return this.username;
  }

  /**
   * Set the username
   *
   * @param value
   */
  public void setUserName(String value) {
    // Only null and "" are rejected. A whitespace-only username such as "  " is accepted.
    if (value == null || value.length() == 0) {
      throw new IllegalArgumentException();
    }
    this.username = value;
    return;
  }

  /**
   * Return the timestamp
   *
   * @return timestamp
   */
  public Date getTimestamp() {
    // Returns the same Date object held here, so changing it changes this response.
    return this.timestamp;
  }

  /**
   * Set the timestamp
   *
   * @param value
   */
  public void setTimestamp(Date value) {
    if (value == null) {
      throw new IllegalArgumentException();
    }
    this.timestamp = value;
    return;
  }

  public File getResponseFile() {
    return responseFile;
  }

  /**
   * Set the file
   *
   * @param value
   */
  public void setResponseFile(File value) {
    if (value == null) {
      throw new IllegalArgumentException();
    }
    this.responseFile = value;
    return;
  }

  /**
   * Set the ProvisioningStatus
   *
   * @param status
   */
  public void setProvisioningStatus(ProvisioningStatus status) {
    if (status == null) {
      throw new IllegalArgumentException();
    }
    this.status = status;
    return;
  }

  /**
   * Return the Status
   *
   * @return status
   */
  public ProvisioningStatus getProvisioningStatus() {
    return status;
  }

}
