/*
 * OMException subtype, declared by isIdentical in the logging stub; a null reason becomes empty.
 */
package com.caldazo.om.exceptions;

public class OMIllegalArgumentException extends OMException {
    public OMIllegalArgumentException(){
        super();
    }

    public OMIllegalArgumentException(String reason){
        super(reason);
    }
}
