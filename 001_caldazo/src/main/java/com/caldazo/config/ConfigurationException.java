/*
 * Signals a missing or unreadable configuration: ConfigurationManagerFactory throws it for an
 * absent resource, URLPropertiesConfiguration for a read error.
 */
package com.caldazo.config;

import com.caldazo.lang.CTException;

/**
 * A configuration cannot be found or read.
 */
public class ConfigurationException extends CTException {

	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
