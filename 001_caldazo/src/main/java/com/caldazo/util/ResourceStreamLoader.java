package com.caldazo.util;

import java.io.InputStream;

/**
 * Opens class-path resources through a given class loader (the system one when null).
 */
public class ResourceStreamLoader {

	private final ClassLoader loader;

	public ResourceStreamLoader(ClassLoader loader) {
		this.loader = loader;
	}

	/**
	 * @return the stream of the resource, or null when there is none
	 */
	public InputStream getResourceAsStream(String name) {
		if (loader == null) {
			return ClassLoader.getSystemResourceAsStream(name);
		}
		return loader.getResourceAsStream(name);
	}
}
