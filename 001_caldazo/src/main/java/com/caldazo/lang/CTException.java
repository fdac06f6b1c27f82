/*
 * A checked exception carrying a message and, optionally, the cause that led to it.
 */
package com.caldazo.lang;

/**
 * Base checked exception of the platform.
 */
public class CTException extends Exception {

	private static final long serialVersionUID = -3305113497213545338L;

	public CTException(String message) {
		super(message);
	}

	public CTException(String message, Throwable cause) {
		super(message, cause);
	}
}
