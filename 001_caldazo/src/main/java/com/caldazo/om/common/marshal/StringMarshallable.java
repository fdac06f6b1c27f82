package com.caldazo.om.common.marshal;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

/**
 * To be implemented by classes that can be marshalled to and
 * unmarshalled from a String form.
 */
public interface StringMarshallable extends Marshallable {

    public String marshal() throws OMIllegalStateException;

    /**
     * Rebuilds an object from the String form that marshal() produces.
     */
    public Object unmarshal(String s) throws OMIllegalStateException, OMIllegalArgumentException;
}
