package com.caldazo.transaction.common;

/**
 * A transaction could not be begun, prepared, committed or rolled back.
 */
public class TransactionException extends Exception
{
  private String sqlState = null;

  public TransactionException(String reason)
  {
    super(reason);
  }
  public TransactionException(Exception cause)
  {
    super(cause);
  }
  public TransactionException(Exception cause, String sqlState)
  {
    super(cause);
    this.sqlState = sqlState;
  }
  public String getSQLState()
  {
    return sqlState;
  }
}
