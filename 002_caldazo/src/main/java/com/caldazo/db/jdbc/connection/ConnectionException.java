package com.caldazo.db.jdbc.connection;

/**
 * A database connection could not be obtained, committed or rolled back.
 */
public class ConnectionException extends Exception
{
  public ConnectionException(Exception cause)
  {
    super(cause);
  }
}
