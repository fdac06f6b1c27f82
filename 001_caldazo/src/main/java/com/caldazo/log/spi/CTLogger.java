/*
 * Wraps the log4j logger named at construction. Numbered messages are rendered by MessageUtil from
 * the class name, the code and the arguments; error and fatal return that text so callers can
 * reuse it, while warn and trace return nothing. trace logs at INFO. The four debug methods take
 * finished text and skip the numbered rendering. The isDebugNOn checks let callers skip building
 * text that would not be logged.
 */
package com.caldazo.log.spi;

import com.caldazo.log.LoggingLevel;
import com.caldazo.log.MessageUtil;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Logger of one class, on the log4j logger of the same name. Numbered messages belong to that
 * class and are rendered by MessageUtil; every error(...) logs the message and returns its text.
 */
public class CTLogger {

	/**
	 * Passed to log4j as the wrapper class name, so location information points at the caller and
	 * not at this class.
	 */
	private static final String FQCN = CTLogger.class.getName();

	/**
	 * The class that owns the numbered messages; for an adapter logger this differs from the log4j
	 * logger's name.
	 */
	private final String className;
	private final Logger logger;

	public CTLogger(Class clazz, String loggerName) {
		this.className = clazz.getName();
		this.logger = Logger.getLogger(loggerName);
	}

	public String localise(int code, Object[] args) {
		return MessageUtil.getMessage(className, code, args);
	}

	private String log(Level level, int code, Object[] args, Throwable t) {
		// For example, code 12 with the arguments {"a", "b"} in class com.x.Foo renders as
		// "com.x.Foo#12: a, b".
		String text = localise(code, args);
		logger.log(FQCN, level, text, t);
		return text;
	}

	private String log(Level level, Throwable t) {
		// The text is the throwable's toString, or "null" when it is null.
		String text = String.valueOf(t);
		logger.log(FQCN, level, text, t);
		return text;
	}

	public String error(int code) {
		return log(Level.ERROR, code, null, null);
	}

	public String error(int code, Object[] args) {
		return log(Level.ERROR, code, args, null);
	}

	public String error(int code, Throwable t) {
		return log(Level.ERROR, code, null, t);
	}

	public String error(int code, Object[] args, Throwable t) {
		return log(Level.ERROR, code, args, t);
	}

	public String error(Throwable t) {
		return log(Level.ERROR, t);
	}

	public String fatal(int code) {
		return log(Level.FATAL, code, null, null);
	}

	public String fatal(int code, Object[] args) {
		return log(Level.FATAL, code, args, null);
	}

	public String fatal(Throwable t) {
		return log(Level.FATAL, t);
	}

	public void warn(int code) {
		log(Level.WARN, code, null, null);
	}

	public void warn(int code, Object[] args) {
		log(Level.WARN, code, args, null);
	}

	public void warn(int code, Throwable t) {
		log(Level.WARN, code, null, t);
	}

	public void trace(int code) {
		log(Level.INFO, code, null, null);
	}

	/**
	 * Numbered trace messages are logged at INFO.
	 */
	public void trace(int code, Object[] args) {
		log(Level.INFO, code, args, null);
	}

	public boolean isDebug1On() {
		return logger.isEnabledFor(LoggingLevel.DEBUG1);
	}

	public boolean isDebug2On() {
		return logger.isEnabledFor(LoggingLevel.DEBUG2);
	}

	public boolean isDebug3On() {
		return logger.isEnabledFor(LoggingLevel.DEBUG3);
	}

	/**
	 * DEBUG4 has the TRACE value, so this holds only when the logger is enabled down to TRACE.
	 */
	public boolean isDebug4On() {
		return logger.isEnabledFor(LoggingLevel.DEBUG4);
	}

	public void debug1(String text) {
		logger.log(FQCN, LoggingLevel.DEBUG1, text, null);
	}

	public void debug1(String text, Throwable t) {
		logger.log(FQCN, LoggingLevel.DEBUG1, text, t);
	}

	public void debug2(String text) {
		logger.log(FQCN, LoggingLevel.DEBUG2, text, null);
	}

	public void debug3(String text) {
		logger.log(FQCN, LoggingLevel.DEBUG3, text, null);
	}

	/**
	 * Takes any object and passes it to log4j unchanged, so it can be rendered at logging time.
	 */
	public void debug4(Object text) {
		logger.log(FQCN, LoggingLevel.DEBUG4, text, null);
	}
}
