/*
 * Wraps a StringBuilder, so appends are not synchronised, and each append returns this so calls
 * can be chained. clear empties the text while the builder keeps its capacity, which lets one
 * buffer be reused.
 */
package com.caldazo.lang;

/**
 * An unsynchronised string buffer.
 */
public final class CTStringBuffer {

	private final StringBuilder buffer;

	public CTStringBuffer() {
		buffer = new StringBuilder();
	}

	public CTStringBuffer(int capacity) {
		buffer = new StringBuilder(capacity);
	}

	public CTStringBuffer append(String s) {
		buffer.append(s);
		return this;
	}

	public CTStringBuffer append(Object o) {
		buffer.append(o);
		return this;
	}

	public CTStringBuffer append(char c) {
		buffer.append(c);
		return this;
	}

	public void setLength(int length) {
		buffer.setLength(length);
	}

	public void clear() {
		buffer.setLength(0);
	}

	public String toString() {
		return buffer.toString();
	}
}
