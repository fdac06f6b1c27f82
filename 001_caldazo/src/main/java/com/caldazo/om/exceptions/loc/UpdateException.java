/*
 * Localizable update failure with no state of its own; it extends LocalizableOMException, not the
 * plain UpdateException, so handlers of that type will not catch it.
 */
package com.caldazo.om.exceptions.loc;

import com.caldazo.om.exceptions.LocalizableOMException;

public class UpdateException extends LocalizableOMException{
	private static final long serialVersionUID = 4789087267916211805L;

	public UpdateException (int code, String className, Object[] args, Throwable cause) {
		super(code, className, args, cause);
	}

	public UpdateException (int code, String className, Object[] args) {
		super(code, className, args);
	}
}
