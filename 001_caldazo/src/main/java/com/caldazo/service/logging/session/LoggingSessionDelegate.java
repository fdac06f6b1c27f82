package com.caldazo.service.logging.session;

import com.caldazo.log.LoggingLevel;
import com.caldazo.service.logging.descriptor.LoggerDescriptor;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;

import java.util.Enumeration;
import java.util.Iterator;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class LoggingSessionDelegate {

	/**
	 * Change logging level per logger.
	 * @param 	LoggerDescriptors. List of logger decriptors.
	 */
	public void setLoggingLevel(LoggerDescriptors loggerDescriptorList){
		Iterator iterator= loggerDescriptorList.iterator();
		LoggerDescriptor loggerDesc= null;
		String loggerName= null;
		Logger log4jLogger= null;
		while (iterator.hasNext()){
			Object obj= iterator.next();
			if (obj==null) continue;
			loggerName= (String) obj;
			loggerDesc= loggerDescriptorList.get(loggerName);
			log4jLogger= LogManager.exists(loggerDesc.getName());
			if (log4jLogger!=null) 
				log4jLogger.setLevel(LoggingLevel.toLevel(loggerDesc.getLevel(), LoggingLevel.INFO));
		}
	}
	
	/**
	 * Retrieve a list of Loggers with their configured log level.
	 * @return List of available loggers with their log level.
	 */
	public LoggerDescriptors getLoggerDescriptors(){
		LoggerDescriptors logList= new LoggerDescriptors();
		Enumeration loggers= LogManager.getCurrentLoggers();
		Logger log4jLogger= null;
		String loggerName= null;
		LoggerDescriptor logDesc= null;
		while (loggers.hasMoreElements()){
			log4jLogger= (Logger) loggers.nextElement();
			if (log4jLogger==null) continue;
			loggerName= log4jLogger.getName();
			if (loggerName==null) continue;
			logDesc= new LoggerDescriptor(log4jLogger.getName(), getLoggerLevel(log4jLogger));
			logList.add(logDesc);
		}
		return logList;
	}
	
	/**
	 * Retrieve the log level of a given logger.
	 * @param loggerName Logger.
	 * @return Log level, or "PRIORITY_NONE" if the logger is not known.
	 */
	public String getLoggingLevel(String loggerName){
		
		LoggerDescriptors loggers= getLoggerDescriptors();
		
		if (!loggers.contains(loggerName))
			return LoggerDescriptor.LEVEL_NONE;
		
		LoggerDescriptor loggerDescriptor= loggers.get(loggerName);		
		return loggerDescriptor.getLevel();
	}
	
	/**
	 * Get the logging level
	 * @param logger The logger
	 * @return Configured level
	 */
	private String getLoggerLevel(Logger logger){
		Level priority= logger.getLevel();
		if (priority==null)
			return LoggerDescriptor.LEVEL_NONE;
		
		return priority.toString();
	}
}
