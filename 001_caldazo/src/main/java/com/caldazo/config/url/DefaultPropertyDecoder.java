package com.caldazo.config.url;

import com.caldazo.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes encoded property values: the value is the Base64 form of the UTF-8 text.
 */
public class DefaultPropertyDecoder {

	public DefaultPropertyDecoder() {
	}

	/**
	 * @param name name of the property
	 * @param value encoded value
	 * @return the decoded text, or null when the value does not decode
	 */
	public String decode(String name, String value) {
		if (value == null) {
			return null;
		}
		try {
			return new String(Base64.decode(value), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
