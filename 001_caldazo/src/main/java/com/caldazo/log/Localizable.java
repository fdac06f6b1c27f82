package com.caldazo.log;

/**
 * A message that is kept as its number, the name of the class that owns it and its arguments,
 * and rendered only when its text is asked for (see MessageUtil).
 */
public interface Localizable {

	int getCode();

	String getClassName();

	Object[] getArguments();

	Throwable getCause();
}
