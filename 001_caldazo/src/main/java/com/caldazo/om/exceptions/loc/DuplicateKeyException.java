/*
 * Extends the CreateException of this same package, so its message is also built from code, class
 * name and arguments through MessageUtil.
 */
package com.caldazo.om.exceptions.loc;

public class DuplicateKeyException extends CreateException {
	private static final long serialVersionUID = -7672357626987309577L;

	public DuplicateKeyException(int code, String className, Object[] args, Throwable cause) {
		super(code, className, args, cause);
	}

	public DuplicateKeyException(int code, String className, Object[] args) {
		super(code, className, args);
	}
}
