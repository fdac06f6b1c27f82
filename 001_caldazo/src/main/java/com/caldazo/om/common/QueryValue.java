package com.caldazo.om.common;

import java.io.Serializable;

/**
 * A generic filter for searching for entities.
 */

public interface QueryValue extends Serializable, Cloneable {

    /** Returns a copy of this QueryValue.  At the very least,
     * this clone() method <b>must</b> return a reference to
     * a real interface implementation with valid field values.
     * @return <code>Object</code> version of this <code>QueryValue</code>.
     */
    public Object clone();

    /** Gets the query type of this query value.
     * @return The query type.
     */
    public String getQueryType(); 

}
