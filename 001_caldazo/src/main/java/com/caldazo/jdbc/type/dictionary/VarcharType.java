/*
 * A character column type with the SQL code VARCHAR, whatever name it carries; getVarcharType
 * returns one shared instance named VARCHAR.
 */
package com.caldazo.jdbc.type.dictionary;

import java.sql.Types;

/**
 * A character column type.
 */
public class VarcharType extends TypeDescriptor {

    private static final VarcharType varchar = new VarcharType("VARCHAR");

    public VarcharType(String typeName) {
        super(typeName, Types.VARCHAR);
    }

    public static VarcharType getVarcharType() {
        return varchar;
    }
}
