/*
 * getNameSpace upper-cases the name and returns the one instance for it, creating it on first
 * request, so name spaces compare by identity.
 */
package com.caldazo.jdbc.relation.dictionary;

import java.util.HashMap;
import java.util.Map;

/**
 * The name of a schema (a database user). There is one instance per name.
 */
public class SchemaNameSpace {

    private static final Map nameSpaces = new HashMap();

    protected final String name;

    private SchemaNameSpace(String name) {
        this.name = name;
    }

    public static synchronized SchemaNameSpace getNameSpace(String name) {
        // So "hr" and "Hr" both map to the one instance named HR.
        String key = name.toUpperCase();
        SchemaNameSpace nameSpace = (SchemaNameSpace) nameSpaces.get(key);
        if (nameSpace == null) {
            nameSpace = new SchemaNameSpace(key);
            nameSpaces.put(key, nameSpace);
        }
        return nameSpace;
    }

    public String toString() {
        return name;
    }
}
