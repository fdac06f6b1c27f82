/*
 * Holds one column's name, type, size and mandatory flag. AutoTableCreator passes size to
 * FieldType.getDeclaration and adds NOT NULL for a mandatory column when it builds a table
 * definition.
 */
package com.caldazo.db.jdbc.relation;

import com.caldazo.db.jdbc.type.FieldType;

/**
 * One column of a relation.
 */
public class FieldDescriptor
{
  protected String fieldName = null;
  protected FieldType fieldType = null;
  /**
   * Only VARCHAR2 declarations use it; zero or less gives VARCHAR2(255).
   */
  protected int size = 0;
  protected boolean mandatory = false;

  public FieldDescriptor(String fieldName, FieldType fieldType, int size, boolean mandatory)
  {
    this.fieldName = fieldName;
    this.fieldType = fieldType;
    this.size = size;
    this.mandatory = mandatory;
  }
  public String getFieldName()
  {
    return fieldName;
  }
  public FieldType getFieldType()
  {
    return fieldType;
  }
  public int getSize()
  {
    return size;
  }
  public boolean isMandatory()
  {
    return mandatory;
  }
  public String toString()
  {
    return fieldName + " " + fieldType.getTypeName();
  }
}
