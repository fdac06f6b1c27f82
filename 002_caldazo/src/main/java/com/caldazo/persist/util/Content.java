package com.caldazo.persist.util;

import com.caldazo.persist.PersistenceException;

/**
 * The data of a persistent: values by property name (upper case), with the primary key under
 * PKUID.
 */
public interface Content {

    public int size();

    public Object getPKUID();

    public void setPKUID(Object pkUID);

    public boolean containsProperty(Object propertyName);

    public Object remove(Object propertyName);

    public Object[] keys();

    /**
     * The property names joined with '_'.
     */
    public String toKeyString();

    public Object get(Object propertyName);

    public void put(Object propertyName, Object value);

    public void clear();

    public Object clone() throws CloneNotSupportedException;

    /**
     * Copies every property of the given content into this one.
     */
    public void merge(Content data) throws PersistenceException;
}
