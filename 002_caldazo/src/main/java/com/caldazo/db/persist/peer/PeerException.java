package com.caldazo.db.persist.peer;

import com.caldazo.db.persist.PersistenceException;

/**
 * A peer could not be built or could not reach its database.
 */
public class PeerException extends PersistenceException
{
  public PeerException(Exception cause)
  {
    super(cause);
  }
}
