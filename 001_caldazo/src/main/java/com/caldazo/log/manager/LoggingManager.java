package com.caldazo.log.manager;

import com.caldazo.log.spi.CTLogger;

/**
 * Hands out the logger of a class. The loggers sit on log4j, configured by its usual
 * log4j.properties.
 */
public final class LoggingManager {

	private LoggingManager() {
	}

	public static CTLogger getLogger(Class clazz) {
		return new CTLogger(clazz, clazz.getName());
	}

	/**
	 * A logger of the class for one of its instances: its numbered messages are those of the
	 * class, and it logs under "class.name" (configured below the class's own logger).
	 */
	public static CTLogger getAdapterLogger(Class clazz, String name) {
		return new CTLogger(clazz, clazz.getName() + "." + name);
	}
}
