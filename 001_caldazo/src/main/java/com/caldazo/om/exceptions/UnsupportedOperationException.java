/*
 * Checked OMException, not the java.lang runtime class with the same simple name; imports decide
 * which one applies.
 */
package com.caldazo.om.exceptions;

public class UnsupportedOperationException extends OMException{

    public UnsupportedOperationException (){
        super();
    }

    public UnsupportedOperationException(String reason){
        super(reason);
    }
}
