package com.caldazo.service.logging.session;

import com.caldazo.service.logging.descriptor.LoggerDescriptors;
import com.caldazo.service.spi.session.SessionLocal;

/**
 * Interface for LoggingSession local handler.
 */
public interface LoggingSessionLocal extends SessionLocal {
	
	// ************************************************************************
	// **** Administration operations definition
	// ************************************************************************

	/**
	 * Sets the new logger levels.
	 * @param logList New logger levels list.
	 * @return <b>true</b> if logging level was changed or <b>false</b> otherwise.
	 */
	public boolean setLoggingLevel(LoggerDescriptors logList);
	
	/**
	 * Returns a list of available loggers with their levels. 
	 * @return <b>LoggerDescriptors</b>. Could be a <b>null</b> value if the operation fails.
	 */
	public LoggerDescriptors getLoggerDescriptors();

	/**
	 * Returns a logger's log level
	 * @param loggerName Logger name to get its level.
	 * @return Given logger's log level in String format. If the log level was not set, it returns "PRIORITY_NONE".
	 */
	public String getLoggingLevel(String loggerName);
}
