package com.caldazo.jdbc.procedure;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

/**
 * A placeholder of a procedure: the field it stands for, its position (from 0) and its type.
 */
public class Parameter {

    protected final String name;
    protected final int index;
    protected final TypeDescriptor type;

    public Parameter(String name, int index, TypeDescriptor type) {
        this.name = name;
        this.index = index;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public TypeDescriptor getType() {
        return type;
    }

    public String toString() {
        return name + "#" + index;
    }
}
