/*
 * Checked exception whose text is not stored but built on demand: it keeps a numeric code, a class
 * name and message arguments, and getMessage hands the exception itself to MessageUtil with the
 * JVM default locale. getLocalizedMessage delegates to getMessage, so both return the same text.
 * The copy constructor takes code, arguments, class name and cause from another Localizable, and
 * the shorter constructors pass null for the arguments and cause they omit.
 */
package com.caldazo.om.exceptions;

import com.caldazo.log.Localizable;
import com.caldazo.log.MessageUtil;

import java.util.Locale;

public class LocalizableOMException extends OMException implements Localizable {
	private static final long serialVersionUID = -5148567311918794206L;

	private int code;
	private String className;
	private Object[] arguments;

	public LocalizableOMException(Localizable ex) {
		super(ex.getCause());
		this.code = ex.getCode();
		this.arguments = ex.getArguments();
		this.className = ex.getClassName();
	}

	public LocalizableOMException(int code, String className, Object[] args, Throwable cause) {
		super(cause);
		this.code = code;
		this.className = className;
		this.arguments = args;
	}

	public LocalizableOMException(int code, String className, Object[] args) {
		this(code, className, args, null);
	}

	public LocalizableOMException(int code, String className) {
		this(code, className, null, null);
	}

	public Object[] getArguments() {
		return arguments;
	}

	public String getClassName() {
		return className;
	}

	public int getCode() {
		return code;
	}

	public String getLocalizedMessage() {
		return getMessage();
	}

	/**
	 * Gets the full localized message description for this exception class.
	 *
	 * @return Returns the full localized message description.
	 */
	public String getMessage() {
		return MessageUtil.getMessage(Locale.getDefault(), this);
	}
}
