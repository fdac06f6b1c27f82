package com.caldazo.db.persist.peer;

import com.caldazo.db.jdbc.pool.ConnectionPool;

/**
 * Base of the peer factories a session document names; Configuration hands it the pool.
 */
public abstract class TransactionalPeerFactory
{
  protected ConnectionPool connectionPool = null;

  public void setConnectionPool(ConnectionPool connectionPool)
  {
    this.connectionPool = connectionPool;
  }
}
