/*
 * Checked OMException subtype; DuplicateKeyException extends it, so catching it also catches
 * duplicate keys.
 */
package com.caldazo.om.exceptions;

public class CreateException extends OMException{
    public CreateException(){
        super();
    }

    public CreateException(String reason){
        super(reason);
    }

}
