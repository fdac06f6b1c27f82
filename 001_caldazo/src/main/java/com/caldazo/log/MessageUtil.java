package com.caldazo.log;

import java.util.Locale;

/**
 * Renders numbered messages. There is no message catalogue: a message is rendered from the
 * class that owns it, its number and its arguments, as "class#number" followed by the
 * arguments, if any.
 */
public final class MessageUtil {

	private MessageUtil() {
	}

	public static String getMessage(Locale locale, Localizable message) {
		return getMessage(message.getClassName(), message.getCode(), message.getArguments());
	}

	public static String getMessage(String className, int code, Object[] args) {
		StringBuilder text = new StringBuilder();
		text.append(className).append('#').append(code);
		if (args != null && args.length > 0) {
			text.append(": ");
			for (int i = 0; i < args.length; i++) {
				if (i > 0)
					text.append(", ");
				text.append(args[i]);
			}
		}
		return text.toString();
	}
}
