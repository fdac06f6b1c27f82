/*
 * OMException subtype; ResyncRequiredException extends it and carries a cloned entity key.
 */
package com.caldazo.om.exceptions;

public class UpdateException extends OMException{
    public UpdateException(){
        super();
    }

    public UpdateException(String reason){
        super(reason);
    }

}
