/*
 * A checked exception for an invalid argument; a catch of CTException also receives it.
 */
package com.caldazo.lang;

/**
 * An invalid argument.
 */
public class CTIllegalArgumentException extends CTException {

	private static final long serialVersionUID = 6911522474337427516L;

	public CTIllegalArgumentException(String message) {
		super(message);
	}
}
