package com.caldazo.jdbc.relation.dictionary;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A column of a relation: its name (upper case), its type, its size and whether a value is
 * mandatory.
 */
public class FieldDescriptor {

    protected final String fieldName;
    protected final TypeDescriptor fieldType;
    protected final int size;
    protected final boolean mandatory;

    public FieldDescriptor(String fieldName, TypeDescriptor fieldType, int size, boolean mandatory) {
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        this.size = size;
        this.mandatory = mandatory;
    }

    public String getFieldName() {
        return fieldName;
    }

    public TypeDescriptor getFieldType() {
        return fieldType;
    }

    public int getSize() {
        return size;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * Reads this column of the current row of the result set.
     */
    public Object getTypedResult(ResultSet results) throws SQLException {
        return fieldType.getTypedResult(results, fieldName);
    }

    public String toString() {
        return fieldName + " " + fieldType;
    }
}
