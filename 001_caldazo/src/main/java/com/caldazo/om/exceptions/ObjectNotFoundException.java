/*
 * OMException subtype with an optional reason; a null reason becomes an empty message.
 */
package com.caldazo.om.exceptions;

public class ObjectNotFoundException extends OMException{
    public ObjectNotFoundException(){
        super();
    }

    public ObjectNotFoundException(String reason){
        super(reason);
    }

}
