package com.caldazo.db.jdbc.type;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * The type of a relation column: its SQL declaration, how a value is read back and written as an
 * SQL literal. Names: NUMBER, INTEGER, VARCHAR2 (or VARCHAR), DATE, TIMESTAMP.
 */
public class FieldType
{
  protected String name = null;
  protected int sqlType = Types.VARCHAR;

  protected FieldType(String name, int sqlType)
  {
    this.name = name;
    this.sqlType = sqlType;
  }
  /**
   * Returns null for an unknown type name.
   */
  public static FieldType getFieldType(String name)
  {
    String upper = name.toUpperCase();
    if (upper.equals("NUMBER") || upper.equals("LONG"))
      return new FieldType("NUMBER", Types.BIGINT);
    if (upper.equals("INTEGER"))
      return new FieldType("INTEGER", Types.INTEGER);
    if (upper.equals("VARCHAR2") || upper.equals("VARCHAR"))
      return new FieldType("VARCHAR2", Types.VARCHAR);
    if (upper.equals("DATE") || upper.equals("TIMESTAMP"))
      return new FieldType(upper, Types.TIMESTAMP);
    return null;
  }
  public String getTypeName()
  {
    return name;
  }
  /**
   * The column type in a CREATE TABLE statement.
   */
  public String getDeclaration(int size)
  {
    switch (sqlType)
    {
      case Types.BIGINT:  return "NUMBER(19)";
      case Types.INTEGER: return "NUMBER(10)";
      case Types.VARCHAR: return "VARCHAR2(" + (size > 0 ? size : 255) + ")";
      default:            return name;
    }
  }
  public Object formatForSQLStatement(Object value)
  {
    if (value == null)
      return "NULL";
    if (sqlType == Types.VARCHAR)
      return "'" + value.toString().replace("'", "''") + "'";
    if (sqlType == Types.TIMESTAMP)
      return "TIMESTAMP '" + toValue(value) + "'";
    return toValue(value).toString();
  }
  public Object getResult(ResultSet results, int index) throws SQLException
  {
    Object value = results.getObject(index);
    return (value == null) ? null : toValue(value);
  }
  /**
   * Converts a value to the Java class of this type: Long, Integer, String or Timestamp.
   */
  public Object toValue(Object value)
  {
    switch (sqlType)
    {
      case Types.BIGINT:
        return (value instanceof Number) ? Long.valueOf(((Number)value).longValue()) : Long.valueOf(value.toString());
      case Types.INTEGER:
        return (value instanceof Number) ? Integer.valueOf(((Number)value).intValue()) : Integer.valueOf(value.toString());
      case Types.TIMESTAMP:
        if (value instanceof java.util.Date)
          return new Timestamp(((java.util.Date)value).getTime());
        if (value instanceof java.time.LocalDateTime)
          return Timestamp.valueOf((java.time.LocalDateTime)value);
        return Timestamp.valueOf(value.toString());
      default:
        return value.toString();
    }
  }
}
