/*
 * Checked exception for persistence failures that may wrap a cause and, through the two-argument
 * constructor, carry an SQL state string that getSQLState returns.
 */
package com.caldazo.db.persist;

/**
 * General persistence exception.
 */
public class PersistenceException extends Exception 
{
  private String sqlState = null;
  public PersistenceException() { }
  public PersistenceException(String reason) {
      // A null reason becomes an empty message.
      super(reason == null ? "" : reason);
  }
  public PersistenceException(Exception cause) {
      super(cause);
  }
  public PersistenceException(Exception cause, String sqlState) {
      super(cause);
      this.sqlState = sqlState;
  }
  public String getSQLState() {
      return sqlState;
  }
}
