package com.caldazo.xml.common;

/**
 * An XML document cannot be parsed or its content not be handled.
 */
public class ParsingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParsingException(String message) {
		super(message);
	}

	public ParsingException(Exception cause) {
		super(cause);
	}
}
