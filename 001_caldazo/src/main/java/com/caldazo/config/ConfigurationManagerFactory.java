package com.caldazo.config;

import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;

import java.net.URL;

/**
 * Gives the configuration manager. A configuration (type, name) is the class-path properties
 * file TYPE/NAME.properties, e.g. ("om", "default") is om/default.properties.
 */
public class ConfigurationManagerFactory {

	private static final ConfigurationManager instance = new PropertiesConfigurationManager();

	public static ConfigurationManager getInstance() {
		return instance;
	}

	private static class PropertiesConfigurationManager implements ConfigurationManager {

		public Object lookup(String type, String name) throws ConfigurationException {
			String resource = type + "/" + name + ".properties";
			URL url = ConfigurationManagerFactory.class.getClassLoader().getResource(resource);
			if (url == null) {
				throw new ConfigurationException("No configuration " + resource);
			}
			return new URLPropertiesConfiguration(url);
		}
	}
}
