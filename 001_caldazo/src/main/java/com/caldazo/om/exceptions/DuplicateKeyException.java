/*
 * CreateException subtype, so handlers of CreateException also receive it; the reason passes up to
 * OMException.
 */
package com.caldazo.om.exceptions;

public class DuplicateKeyException extends CreateException{

    public DuplicateKeyException(){
        super();
    }

    public DuplicateKeyException(String reason){
        super(reason);
    }

}
