package com.caldazo.provision.core.broker.spi;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.provision.core.ProvisionException;

import java.io.File;

/**
 * This exception informs about a directory not found
 *
 */
public class NoRequestsRootException extends ProvisionException{

  /**
   * The missing directory
   */
  private final File file;

  /**
   * Default constructor
   * @param file The missing directory
   */
  public NoRequestsRootException(File file){
    super();
    this.file = file;
  }

  /**
   * The message is localised entry 68 with the absolute path as its only argument, so file must
   * not be null here.
   */
  public String getMessage(){
    CTLogger logger = LoggingManager.getLogger(NoRequestsRootException.class);
    return logger.localise(68,new Object[]{file.getAbsolutePath()});
  }

  /**
   * get the missing directory
   * @return Missing directory
   */
  public File getFile(){
    // Returns the directory passed to the constructor.
    return file;
  }
}
