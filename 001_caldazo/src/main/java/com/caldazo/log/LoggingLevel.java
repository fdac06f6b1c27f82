package com.caldazo.log;

import org.apache.log4j.Level;

/**
 * The log4j levels plus the four debug levels of CTLogger (debug1 to debug4, each finer than
 * the one before; DEBUG1 is DEBUG and DEBUG4 is TRACE).
 */
public class LoggingLevel extends Level {

	private static final long serialVersionUID = 4213618924771296434L;

	public static final Level DEBUG1 = new LoggingLevel(Level.DEBUG_INT, "DEBUG1");
	public static final Level DEBUG2 = new LoggingLevel(8000, "DEBUG2");
	public static final Level DEBUG3 = new LoggingLevel(6500, "DEBUG3");
	public static final Level DEBUG4 = new LoggingLevel(Level.TRACE_INT, "DEBUG4");

	private static final Level[] DEBUG_LEVELS = { DEBUG1, DEBUG2, DEBUG3, DEBUG4 };

	protected LoggingLevel(int level, String name) {
		super(level, name, 7);
	}

	/**
	 * @return true if the name (any case) is a log4j level or one of DEBUG1 to DEBUG4.
	 */
	public static boolean isLevel(String name) {
		return toLevel(name, null) != null;
	}

	public static Level toLevel(String name) {
		return toLevel(name, Level.DEBUG);
	}

	public static Level toLevel(String name, Level defaultLevel) {
		if (name != null)
			for (int i = 0; i < DEBUG_LEVELS.length; i++)
				if (DEBUG_LEVELS[i].toString().equalsIgnoreCase(name))
					return DEBUG_LEVELS[i];
		return Level.toLevel(name, defaultLevel);
	}
}
