/*
 * Wraps one peer for the calls of a client: save draws a key from the factory's generator for the
 * object's class, sets it on the object and inserts the row, and saveOrUpdate picks update or save
 * by asking the peer whether the row exists. Finders return either a raw ResultSet or a
 * ResultSetIterator that builds objects of the mapped class. Transactions are begun on the same
 * peer, and close closes that peer.
 */
package com.caldazo.db.persist.session.persistent;

import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.db.persist.metadata.PersistentClassDescriptors;
import com.caldazo.db.persist.peer.PersistentPeer;
import com.caldazo.db.persist.session.PersistentIterator;
import com.caldazo.db.persist.transaction.SessionTransactionFactory;
import com.caldazo.transaction.common.Transaction;
import com.caldazo.transaction.common.TransactionException;

import java.sql.ResultSet;

/**
 * Saves, updates, deletes and finds mapped objects through one peer.
 */
public class PersistentSession
{
  protected PersistentPeer peer = null;
  protected SessionTransactionFactory transactionFactory = null;
  protected PersistentClassDescriptors classDescriptors = null;
  /**
   * The factory that opened this session; save asks it for the key generator of a class.
   */
  protected PersistentSessionFactory factory = null;

  PersistentSession(PersistentPeer peer, SessionTransactionFactory transactionFactory,
                    PersistentClassDescriptors classDescriptors, PersistentSessionFactory factory)
  {
    this.peer = peer;
    this.transactionFactory = transactionFactory;
    this.classDescriptors = classDescriptors;
    this.factory = factory;
  }
  public Transaction beginTransaction() throws TransactionException
  {
    // Begins the transaction on this session's peer, so only that peer's work is committed or
    // rolled back through it.
    return transactionFactory.makeTransaction(peer);
  }
  /**
   * Gives the object a new key from the generator of its class, inserts it and returns the key.
   */
  public long save(Object object) throws PersistenceException
  {
    // The descriptor is looked up by the object's runtime class, so a subclass needs its own
    // mapping.
    PersistentClassDescriptor descriptor = classDescriptors.lookup(object.getClass());
    long key = factory.getKeyGenerator(descriptor).generateKey();
    // The key is set on the object before insert, so the inserted row carries it; a failing insert
    // leaves the key set on the object.
    descriptor.getPKUIDProperty().getSetter().set(object, Long.valueOf(key));
    peer.insert(object);
    return key;
  }
  /**
   * Updates the row of the object's key, or saves the object when it has no row yet.
   */
  public void saveOrUpdate(Object object) throws PersistenceException
  {
    if (peer.exists(object))
      peer.update(object);
    else
      save(object);
  }
  public void delete(Object object) throws PersistenceException
  {
    peer.delete(object);
  }
  /**
   * The caller owns the returned iterator and should release it if it does not read to the end.
   */
  public PersistentIterator findPersistents(Class clazz, String queryName, Object[] args)
      throws PersistenceException
  {
    return new ResultSetIterator(peer.find(clazz, queryName, args), classDescriptors.lookup(clazz));
  }
  /**
   * The caller owns the returned ResultSet and must close it.
   */
  public ResultSet find(Class clazz, String queryName, Object[] args) throws PersistenceException
  {
    return peer.find(clazz, queryName, args);
  }
  public void close()
  {
    peer.close();
  }
}
