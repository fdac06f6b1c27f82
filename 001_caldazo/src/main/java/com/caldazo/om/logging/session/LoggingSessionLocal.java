package com.caldazo.om.logging.session;

import com.caldazo.om.sessions.SessionProxy;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;

/**
 * Interface that defines management operations on logging
 *
 */
public interface LoggingSessionLocal extends SessionProxy{
 /**
  *
  *Set the logging levels described by the logger descriptors.
  * @param descriptors The Object Logger Descriptor will be passed to this method.
  * @return a boolean indicating the status of setLoggingLevel()
  */
  public boolean setLoggingLevel(LoggerDescriptors descriptors);
  /**
  *
  *Get the list of loggers and their logging levels.
  * @return A LoggerDescriptors object containing the logger name and its logging level.
  */
  public LoggerDescriptors getLoggerDescriptors();
   /**
  *
  *Get the logging level of a specific logger.
  * @param name The key name of the logger whose level of logging has to be retrieved.
  * @return The Logging Level associated to the logger name.
  */
  public String getLoggingLevel(String name);


  /**
   * Unlike the remote ping, reachability is reported as a boolean. None of the local methods
   * declare RemoteException.
   */
  public boolean ping();
}
