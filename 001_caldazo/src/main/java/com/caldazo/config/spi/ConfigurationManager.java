package com.caldazo.config.spi;

import com.caldazo.lang.CTException;

/**
 * Looks configurations up by type and name.
 */
public interface ConfigurationManager {

	/**
	 * @return the configuration of that type and name
	 * @throws CTException a ConfigurationException when there is no such configuration
	 */
	Object lookup(String type, String name) throws CTException;
}
