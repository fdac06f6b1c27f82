/*
 * Opens sessions, each on a fresh peer from the peer factory, and checks once that the table of
 * each mapped class exists. It also hands sessions their key generators, made by reflection from
 * the class name in the descriptor. Generators marked shared live in a static map keyed by that
 * class name, so every class naming the same generator class gets the same instance, across all
 * factories. Any other generator lives in this factory's own map keyed by the descriptor, one per
 * class.
 */
package com.caldazo.db.persist.session.persistent;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.uid.KeyGenerator;
import com.caldazo.db.oracle.tools.AutoTableCreator;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.db.persist.metadata.PersistentClassDescriptors;
import com.caldazo.db.persist.peer.PersistentPeerFactory;
import com.caldazo.db.persist.session.SessionException;
import com.caldazo.db.persist.transaction.SessionTransactionFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Opens persistent sessions, each on a new peer, and keeps the key generators of the mapped
 * classes: a shared generator serves every class that names its algorithm, any other one class.
 */
public class PersistentSessionFactory
{
  /**
   * Static, so shared generators outlive any one factory and are reused by all of them.
   */
  private static final Map sharedGenerators = new HashMap();
  protected PersistentPeerFactory peerFactory = null;
  protected SessionTransactionFactory transactionFactory = null;
  protected PersistentClassDescriptors classDescriptors = null;
  private Map generators = new HashMap();
  /**
   * Set only after every table validated; a failing validation leaves it false, so the next
   * makeSession tries again.
   */
  private boolean tablesValidated = false;

  public PersistentSessionFactory(PersistentPeerFactory peerFactory,
                                  SessionTransactionFactory transactionFactory,
                                  PersistentClassDescriptors classDescriptors)
  {
    this.peerFactory = peerFactory;
    this.transactionFactory = transactionFactory;
    this.classDescriptors = classDescriptors;
  }
  /**
   * The first session makes sure the table of every mapped class exists.
   */
  public PersistentSession makeSession() throws SessionException
  {
    // Any failure, from table validation or from getting a peer, reaches the caller as a
    // SessionException wrapping the cause.
    try
    {
      if (!tablesValidated)
      {
        validateTables();
      }
      return new PersistentSession(peerFactory.getPersistentPeer(), transactionFactory, classDescriptors, this);
    }
    catch (Exception e)
    {
      throw new SessionException(e);
    }
  }
  private synchronized void validateTables() throws Exception
  {
    // A separate connection is used for validation and is closed in the finally block even when a
    // check fails.
    GenericConnection connection = peerFactory.getGenericConnection();
    try
    {
      AutoTableCreator creator = new AutoTableCreator();
      Iterator iterator = classDescriptors.iterator();
      while (iterator.hasNext())
      {
        creator.validate(connection, ((PersistentClassDescriptor)iterator.next()).getRelation());
      }
      tablesValidated = true;
    }
    finally
    {
      connection.close();
    }
  }
  /**
   * Example: two descriptors both shared and both naming the same generator class share one
   * instance; two unshared descriptors naming it get one instance each.
   */
  KeyGenerator getKeyGenerator(PersistentClassDescriptor descriptor) throws PersistenceException
  {
    Map map = descriptor.isKeyGeneratorShared() ? sharedGenerators : generators;
    Object key = descriptor.isKeyGeneratorShared() ? (Object)descriptor.getKeyGenerator() : descriptor;
    // Locking the chosen map makes the lookup and the put one step, so two threads asking for the
    // same key get the same generator.
    synchronized (map)
    {
      KeyGenerator generator = (KeyGenerator)map.get(key);
      if (generator == null)
      {
        try
        {
          // The generator class needs a public no-argument constructor; any reflection failure
          // becomes a PersistenceException.
          generator = (KeyGenerator)Class.forName(descriptor.getKeyGenerator()).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
          throw new PersistenceException(e);
        }
        map.put(key, generator);
      }
      return generator;
    }
  }
}
