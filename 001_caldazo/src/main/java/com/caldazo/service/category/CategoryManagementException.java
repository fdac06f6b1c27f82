/*
 * Checked root exception for category management; its four constructors mirror those of Exception,
 * carrying an optional message and cause.
 */
package com.caldazo.service.category;

public class CategoryManagementException extends Exception {

    public CategoryManagementException() {
	super();
    }
   
    public CategoryManagementException(String msg) {
	super(msg);
    }
   
    public CategoryManagementException(Throwable t) {
	super(t);
    }
   
    public CategoryManagementException(String msg, Throwable t) {
	super(msg, t);
    }

}
