/*
 * Reads a URL's properties once, in the constructor, and serves every later lookup and name
 * iteration from that one Properties object; a read failure becomes ConfigurationException.
 */
package com.caldazo.config.url;

import com.caldazo.config.ConfigurationException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

/**
 * A set of properties read from a URL.
 */
public class URLPropertiesConfiguration {

	private final Properties properties = new Properties();

	public URLPropertiesConfiguration(URL url) throws ConfigurationException {
		try {
			InputStream stream = url.openStream();
			try {
				properties.load(stream);
			} finally {
				// Closing in finally frees the stream even when load fails.
				stream.close();
			}
		} catch (IOException e) {
			throw new ConfigurationException("Cannot read configuration " + url, e);
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * The live object is returned, so changes made through it show in later lookups.
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * @return an iterator over the property names
	 */
	public Iterator iterator() {
		return properties.stringPropertyNames().iterator();
	}
}
