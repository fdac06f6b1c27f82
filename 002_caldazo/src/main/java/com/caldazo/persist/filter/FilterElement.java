package com.caldazo.persist.filter;

import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;

/**
 * The field a filter condition is on.
 */
public class FilterElement {

    protected final FieldDescriptor field;

    public FilterElement(FieldDescriptor field) {
        this.field = field;
    }

    public String format() {
        return field.getFieldName();
    }

    /**
     * A value as it stands in the condition: the "?" placeholder as is, any other value as an SQL
     * literal of the field's type.
     */
    public Object getValue(Object value) {
        if ("?".equals(value)) {
            return value;
        }
        return field.getFieldType().formatLiteral(value);
    }

    public FieldDescriptor getFieldDescriptor() {
        return field;
    }
}
