/*
 * Holds a signed duration in milliseconds and formats it as text.
 */
package com.caldazo.util;

/**
 * A duration in milliseconds, shown as hours:minutes:seconds.milliseconds, e.g. "0:01:05.250".
 */
public class TimeOffset {

	private final long millis;

	public TimeOffset(long millis) {
		this.millis = millis;
	}

	public String toString() {
		// The magnitude is formatted and the sign is put in front, so -65250 gives "-0:01:05.250".
		// Hours do not wrap, so 90000000 gives "25:00:00.000".
		long ms = Math.abs(millis);
		return String.format("%s%d:%02d:%02d.%03d", millis < 0 ? "-" : "", ms / 3600000,
				(ms / 60000) % 60, (ms / 1000) % 60, ms % 1000);
	}
}
