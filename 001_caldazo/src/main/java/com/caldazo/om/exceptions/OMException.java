/*
 * Root checked exception; wrapping a cause copies its message, and a null reason becomes empty.
 */
package com.caldazo.om.exceptions;

public class OMException extends Exception {
    public OMException(){
        super();
    }

    public OMException(Throwable exception){
        super(exception == null ? null : exception.getMessage(), exception);
    }

    public OMException(String reason){
    	super(reason == null ? "" : reason);
    }
}
