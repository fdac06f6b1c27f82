/*
 * Finds a class-path resource through ResourceStreamLoader using this class's loader and parses it
 * into a Properties object. A missing or unreadable resource is reported as ResourceException.
 */
package com.caldazo.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads a properties file from the class path.
 */
public class PropertiesLoader {

	public PropertiesLoader() {
	}

	public Properties loadProperties(String resource) throws ResourceException {
		InputStream stream = new ResourceStreamLoader(PropertiesLoader.class.getClassLoader())
				.getResourceAsStream(resource);
		if (stream == null) {
			throw new ResourceException("Resource not found: " + resource);
		}
		Properties properties = new Properties();
		try {
			properties.load(stream);
		} catch (IOException e) {
			throw new ResourceException("Cannot read resource: " + resource, e);
		} finally {
			// A failure to close is ignored, so it never replaces the properties already read or a
			// read error that is being thrown.
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
		return properties;
	}
}
