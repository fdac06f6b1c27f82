package com.caldazo.jdbc.type.dictionary;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A column type of the relation dictionary: its SQL name, as written in the session file and used
 * in DDL, and its java.sql.Types code, which decides how values are read and bound.
 */
public class TypeDescriptor {

    protected final String typeName;

    protected final int typeSQLCode;

    public TypeDescriptor(String typeName, int typeSQLCode) {
        this.typeName = typeName;
        this.typeSQLCode = typeSQLCode;
    }

    /**
     * The type for a type name of the session file.
     *
     * @return null for a name the dictionary does not know
     */
    public static TypeDescriptor lookup(String typeName) {
        String name = typeName.toUpperCase();
        if (name.equals("VARCHAR") || name.equals("VARCHAR2") || name.equals("CHAR")) {
            return name.equals("VARCHAR") ? VarcharType.getVarcharType() : new VarcharType(name);
        }
        if (name.equals("NUMBER") || name.equals("BIGINT")) {
            return new TypeDescriptor(name, Types.BIGINT);
        }
        if (name.equals("INTEGER")) {
            return new TypeDescriptor(name, Types.INTEGER);
        }
        if (name.equals("DOUBLE") || name.equals("FLOAT")) {
            return new TypeDescriptor(name, Types.DOUBLE);
        }
        if (name.equals("DATE") || name.equals("TIMESTAMP")) {
            return new TypeDescriptor(name, Types.TIMESTAMP);
        }
        return null;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeSQLCode() {
        return typeSQLCode;
    }

    /**
     * Reads a column of the current row as the Java value of this type.
     */
    public Object getTypedResult(ResultSet results, String column) throws SQLException {
        switch (typeSQLCode) {
            case Types.VARCHAR:
                return results.getString(column);
            case Types.BIGINT:
                Long longValue = Long.valueOf(results.getLong(column));
                return results.wasNull() ? null : longValue;
            case Types.INTEGER:
                Integer intValue = Integer.valueOf(results.getInt(column));
                return results.wasNull() ? null : intValue;
            case Types.DOUBLE:
                Double doubleValue = Double.valueOf(results.getDouble(column));
                return results.wasNull() ? null : doubleValue;
            case Types.TIMESTAMP:
                return results.getTimestamp(column);
            default:
                return results.getObject(column);
        }
    }

    /**
     * Binds a value to a statement parameter; null is bound as an SQL NULL of this type.
     */
    public void setParameter(PreparedStatement statement, int index, Object value) throws SQLException {
        if (value == null) {
            statement.setNull(index, typeSQLCode);
        } else {
            statement.setObject(index, value, typeSQLCode);
        }
    }

    /**
     * Writes a value as an SQL literal of this type.
     */
    public String formatLiteral(Object value) {
        if (value == null) {
            return "NULL";
        }
        switch (typeSQLCode) {
            case Types.BIGINT:
            case Types.INTEGER:
            case Types.DOUBLE:
                return value.toString();
            case Types.TIMESTAMP:
                return "TIMESTAMP '" + new java.sql.Timestamp(((java.util.Date) value).getTime()) + "'";
            default:
                return "'" + value.toString().replace("'", "''") + "'";
        }
    }

    public String toString() {
        return typeName;
    }
}
