package com.caldazo.db.jdbc.type;

/**
 * Resolves the logical name of an SQL object type ("op-result") to the name of the type in the
 * database (OP_RESULT).
 */
public class ActiveTypeSchema
{
  private static final ActiveTypeSchema schema = new ActiveTypeSchema();

  public static ActiveTypeSchema getActiveTypeSchema()
  {
    return schema;
  }
  public String resolveSQLName(String logicalName)
  {
    return logicalName.replace('-', '_').toUpperCase();
  }
}
