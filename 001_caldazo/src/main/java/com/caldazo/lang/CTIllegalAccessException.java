package com.caldazo.lang;

/**
 * A class or member that could not be reached; unchecked.
 */
public class CTIllegalAccessException extends RuntimeException {

	private static final long serialVersionUID = -1887016207470591357L;

	public CTIllegalAccessException(String message) {
		super(message);
	}
}
