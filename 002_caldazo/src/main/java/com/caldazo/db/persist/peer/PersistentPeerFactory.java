/*
 * Gives peer factories a connection pool and the class descriptors. Subclasses build peers through
 * getPersistentPeer, and getGenericConnection turns pool failures into PeerException.
 */
package com.caldazo.db.persist.peer;

import com.caldazo.db.jdbc.connection.ConnectionException;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.pool.ConnectionPool;
import com.caldazo.db.persist.metadata.PersistentClassDescriptors;

/**
 * Builds the peers of persistent sessions on connections of its pool.
 */
public abstract class PersistentPeerFactory extends TransactionalPeerFactory
{
  protected PersistentClassDescriptors classDescriptors = null;

  /**
   * Used when the factory is built from its class name; setConnectionPool and setClassDescriptors
   * must run before connections are asked for, or connectionPool is still null.
   */
  public PersistentPeerFactory()
  {
  }
  public PersistentPeerFactory(ConnectionPool connectionPool, PersistentClassDescriptors classDescriptors)
  {
    this.connectionPool = connectionPool;
    this.classDescriptors = classDescriptors;
  }
  public void setClassDescriptors(PersistentClassDescriptors classDescriptors)
  {
    this.classDescriptors = classDescriptors;
  }
  public GenericConnection getGenericConnection() throws PeerException
  {
    try
    {
      return connectionPool.getGenericConnection();
    }
    catch (ConnectionException e)
    {
      throw new PeerException(e);
    }
  }
  public abstract PersistentPeer getPersistentPeer() throws PeerException;
}
