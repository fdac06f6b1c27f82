package com.caldazo.transaction.common;

/**
 * A resource failed to prepare, commit or roll back its part of a transaction.
 */
public class ResourceException extends Exception
{
  private String sqlState = null;

  public ResourceException(String reason)
  {
    super(reason);
  }
  public ResourceException(String reason, Exception cause)
  {
    super(reason, cause);
  }
  public ResourceException(String reason, Exception cause, String sqlState)
  {
    super(reason, cause);
    this.sqlState = sqlState;
  }
  public String getSQLState()
  {
    return sqlState;
  }
}
