/*
 * Checked exception for a failed category delete, catchable as CategoryManagementException; each
 * constructor hands its message and cause straight to the superclass.
 */
package com.caldazo.service.category;

public class CategoryDeleteException extends CategoryManagementException {

    /**
     * Declared explicitly, so serialization does not compute an identifier from the class shape.
     */
    private static final long serialVersionUID = 0L;

    public CategoryDeleteException() {
    }

    public CategoryDeleteException(String msg) {
        super(msg);
    }

    public CategoryDeleteException(Throwable t) {
        super(t);
    }

    public CategoryDeleteException(String msg, Throwable t) {
        super(msg, t);
    }

}
