/*
 * OMException subtype that several stub methods declare and rethrow unchanged to their callers.
 */
package com.caldazo.om.exceptions;

public class OMIllegalStateException extends OMException {
    public OMIllegalStateException(){
        super();
    }

    public  OMIllegalStateException(String reason){
        super(reason);
    }
}
