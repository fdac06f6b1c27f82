/*
 * An insertion-ordered list of fields read by zero-based position; it accepts duplicate names, so
 * Relation.add checks names before adding here.
 */
package com.caldazo.jdbc.relation.dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a relation, in their declared order.
 */
public class FieldDescriptors {

    protected final List fields = new ArrayList();

    public void add(FieldDescriptor field) {
        fields.add(field);
    }

    public int size() {
        return fields.size();
    }

    /**
     * An index outside 0..size()-1 throws IndexOutOfBoundsException.
     */
    public FieldDescriptor get(int index) {
        return (FieldDescriptor) fields.get(index);
    }

    public String toString() {
        return fields.toString();
    }
}
