package com.caldazo.db.jdbc.type;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The type of a relation column: its SQL declaration, how a value is read back and written as an
 * SQL literal. Names: NUMBER, INTEGER, VARCHAR2.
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
    if (upper.equals("NUMBER"))
      return new FieldType("NUMBER", Types.BIGINT);
    if (upper.equals("INTEGER"))
      return new FieldType("INTEGER", Types.INTEGER);
    if (upper.equals("VARCHAR2"))
      return new FieldType("VARCHAR2", Types.VARCHAR);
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
      default:            return "VARCHAR2(" + (size > 0 ? size : 255) + ")";
    }
  }
  public Object formatForSQLStatement(Object value)
  {
    if (value == null)
      return "NULL";
    if (sqlType == Types.VARCHAR)
      return "'" + value.toString().replace("'", "''") + "'";
    return toValue(value).toString();
  }
  public Object getResult(ResultSet results, int index) throws SQLException
  {
    Object value = results.getObject(index);
    return (value == null) ? null : toValue(value);
  }
  /**
   * Converts a value to the Java class of this type: Long, Integer or String.
   */
  public Object toValue(Object value)
  {
    switch (sqlType)
    {
      case Types.BIGINT:
        return (value instanceof Number) ? Long.valueOf(((Number)value).longValue()) : Long.valueOf(value.toString());
      case Types.INTEGER:
        return (value instanceof Number) ? Integer.valueOf(((Number)value).intValue()) : Integer.valueOf(value.toString());
      default:
        return value.toString();
    }
  }
}
