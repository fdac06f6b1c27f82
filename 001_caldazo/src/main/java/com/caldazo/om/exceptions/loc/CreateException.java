/*
 * Localizable create failure with no state of its own: it passes code, class name, arguments and
 * an optional cause to LocalizableOMException, which formats the message lazily.
 */
package com.caldazo.om.exceptions.loc;

import com.caldazo.om.exceptions.LocalizableOMException;

public class CreateException extends LocalizableOMException {
	private static final long serialVersionUID = -3566864612610611108L;

	public CreateException(int code, String className, Object[] args, Throwable cause) {
		super(code, className, args, cause);
	}
	public CreateException(int code, String className, Object[] args) {
		super(code, className, args);
	}
}
