package com.caldazo.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Strings of a named resource bundle. A missing bundle or key gives null.
 */
public class LocalResource {

	private ResourceBundle bundle = null;

	public LocalResource(String resourceName) {
		try {
			bundle = ResourceBundle.getBundle(resourceName);
		} catch (MissingResourceException e) {
			bundle = null;
		}
	}

	public String loadString(String key) {
		if (bundle == null) {
			return null;
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
