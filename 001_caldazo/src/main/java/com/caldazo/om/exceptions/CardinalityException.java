/*
 * OMException subtype; a null reason becomes an empty message through OMException.
 */
package com.caldazo.om.exceptions;

public class CardinalityException extends OMException{
    public CardinalityException(){
        super();
    }

    public CardinalityException(String reason){
        super(reason);
    }

}
