/*
 * Holds a persistent's data in a HashMap from property name to value, with the primary key kept as
 * an ordinary entry under the name PKUID, so size, keys and toKeyString count and list it along
 * with the other properties. Every Content operation goes straight to that map; clone gives the
 * copy its own map, and merge writes another content's entries over this one's.
 */
package com.caldazo.persist.util;

import com.caldazo.lang.CTStringBuffer;
import com.caldazo.persist.PersistenceException;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A content held in a map. A clone has its own map.
 */
public class PersistentContent implements Content, Cloneable, Serializable {

    public static final String PKUID = "PKUID";

    protected HashMap map = new HashMap();

    public int size() {
        return map.size();
    }

    public Object getPKUID() {
        return map.get(PKUID);
    }

    public void setPKUID(Object pkUID) {
        map.put(PKUID, pkUID);
    }

    public boolean containsProperty(Object propertyName) {
        return map.containsKey(propertyName);
    }

    public Object remove(Object propertyName) {
        return map.remove(propertyName);
    }

    public Object[] keys() {
        return map.keySet().toArray();
    }

    /**
     * Keys come in the HashMap's iteration order, which the map does not fix, so a content holding
     * NAME and PKUID may give NAME_PKUID or PKUID_NAME; an empty content gives an empty string.
     */
    public String toKeyString() {
        Object[] keys = keys();
        CTStringBuffer buffer = new CTStringBuffer(100);
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                buffer.append('_');
            }
            buffer.append(keys[i]);
        }
        return buffer.toString();
    }

    public Object get(Object propertyName) {
        return map.get(propertyName);
    }

    public void put(Object propertyName, Object value) {
        map.put(propertyName, value);
    }

    public void clear() {
        map.clear();
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies only the field reference, so without the next line the copy and the
        // original would share one map and see each other's puts; HashMap.clone copies the entries
        // but not the values themselves.
        PersistentContent copy = (PersistentContent) super.clone();
        copy.map = (HashMap) map.clone();
        return copy;
    }

    public void merge(Content data) throws PersistenceException {
        // A null argument is reported as PersistenceException; for a non-null one, keys already
        // present take the other content's values and keys it lacks are kept.
        if (data == null) {
            throw new PersistenceException("The content to merge with is null.");
        }
        Object[] keys = data.keys();
        for (int i = 0; i < keys.length; i++) {
            put(keys[i], data.get(keys[i]));
        }
    }

    public String toString() {
        return map.toString();
    }
}
