package com.caldazo.om.support.common.marshal;

import com.caldazo.om.common.marshal.StringMarshallable;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.support.events.EventPayloadInputStream;
import com.caldazo.util.Base64;

import java.io.ObjectInputFilter;
import java.io.Serializable;

/**
 * This is a convenience class that makes it multi-protocol complient.
 * Sub-class it if you want.
 * 
 * @see com.caldazo.om.common.marshal.StringMarshallable
 */

public abstract class StringMarshallableDefault implements StringMarshallable,
        Serializable {

    /**
     * Constructor for StringMarshalableDefault.
     */
    public StringMarshallableDefault() {
        super();
    }

    /**
     * Method marshal.
     * 
     * @return String
     */
    public String marshal() throws OMIllegalStateException {
        String state = null;

        try {
            state = Base64.encodeObject(this);
        }
        catch (Exception e) {
            throw new OMIllegalStateException(e.getMessage());
        }

        return state;
    }

    /**
     * Method unmarshal.
     * 
     * @param state
     * @return Object
     */
    public Object unmarshal(String state) throws OMIllegalStateException,
            OMIllegalArgumentException {
        if (null == state){
            return null;
        }

        Object instance = null;

        try {
            // Only the classes of this one's package and the platform's value types are read back.
            instance = Base64.decodeToObject(state, ObjectInputFilter.Config.createFilter(getClass().getPackageName()
                    + ".*;" + EventPayloadInputStream.VALUE_PACKAGES + ";!*"));
        }
        catch (Exception e) {
            throw new OMIllegalStateException(e.getMessage());
        }

        return instance;
    }
}
