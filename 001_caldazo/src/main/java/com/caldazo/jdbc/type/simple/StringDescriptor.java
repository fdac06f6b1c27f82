package com.caldazo.jdbc.type.simple;

import com.caldazo.jdbc.type.dictionary.VarcharType;

/**
 * A Java String value bound as a character column.
 */
public class StringDescriptor extends VarcharType {

    public StringDescriptor() {
        super("VARCHAR");
    }
}
