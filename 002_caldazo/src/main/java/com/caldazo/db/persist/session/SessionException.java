package com.caldazo.db.persist.session;

import com.caldazo.db.persist.PersistenceException;

/**
 * A session could not be opened.
 */
public class SessionException extends PersistenceException
{
  public SessionException(Exception cause)
  {
    super(cause);
  }
}
