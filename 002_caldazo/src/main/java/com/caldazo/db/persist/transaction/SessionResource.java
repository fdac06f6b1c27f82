package com.caldazo.db.persist.transaction;

import com.caldazo.db.persist.peer.TransactionalPeer;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.transaction.common.Resource;
import com.caldazo.transaction.common.ResourceException;
import com.caldazo.transaction.common.TransactionContext;
import com.caldazo.transaction.common.TransactionException;

/**
 * This class wraps a transactional persistent peer so that it can be used
 * by the transaction API. It encapsulates the underlying transactional peer
 * and forwards to it the prepare, commit and rollback notifications issued
 * by the transaction manager.
 * <p>
 * It provides a bridge between the persistence API and the transaction API.
 */
public class SessionResource implements Resource 
{
  /**
   *  A reference to a logger 
   */
  protected static CTLogger logger = LoggingManager.getLogger(SessionResource.class);
  
  /**
   * A reference to the underlying transactional peer. 
   */
  protected TransactionalPeer peer = null;
  

  /**
   * Creates a new resource for the given transactional peer.
   * 
   * @param peer is the transactional peer that has been enlisted
   * in the transaction.
   * @throws IllegalArgumentException if the supplied peer is null
   */
  public SessionResource(TransactionalPeer peer) 
  {
    super();
    
    // Rejecting null here means no other method needs a null check on peer, because only this
    // constructor sets the field.
    if (peer == null)
    {
      throw new IllegalArgumentException(logger.error(360));
    }
    this.peer = peer;
  }
  
  
  /**
   * Returns the transactional peer enlisted in this resource. 
   * @return the transactional peer enlisted in this resource.
   */
  public TransactionalPeer getTransactionalPeer()
  {
     return this.peer;
  }
  

  /**
   * Commits the underlying transactional peer.
   * @param xid is the transaction to commit
   * @throws ResourceException if an error occurs during commit.
   */
  public void commit(TransactionContext xid) throws ResourceException 
  {
    try 
    {
      peer.commit();
    } 
    catch (TransactionException e) 
    {
      // Only TransactionException is wrapped, and the new exception carries just the logged
      // message. Any other exception from peer.commit() leaves this method unchanged.
      throw new ResourceException(logger.error(373, e));
    }
  }

  /**
   * Prepares the underlying transactional peer.
   * @param xid is the transaction to prepare
   * @throws ResourceException if an error occurs during prepare.
   */
  public void prepare(TransactionContext xid) throws ResourceException 
  {
    try
    {
      peer.prepare();
    }
    catch (TransactionException e)
    {
      // The cause and its SQL state are passed on, so the caller can still inspect the database's
      // state code.
      throw new ResourceException(logger.error(374, e), 
                                  e, e.getSQLState());
    }
    catch(Exception e)
    {
      // Runtime exceptions are also reported as ResourceException, so prepare fails through that
      // one type.
      throw new ResourceException(logger.error(374, e), e);
    }
    
    // This is reached only when peer.prepare() returned normally.
    if (logger.isDebug4On())
    {
      logger.debug4("Completed prepare phase of the transaction.");
    }
  }

  /**
   * Rollsback the underlying transactional peer.
   * Note than no transaction checks are performed in this method
   * Consequently, this method should never be called directly, but only 
   * by a transaction manager that knows the transactions resources.
   * @param xid is the transaction to rollback
   * @throws ResourceException if an error occurs during rollback. 
   */
  public void rollback(TransactionContext xid) throws ResourceException 
  {
    try 
    {
      // xid is not used, so what gets rolled back is decided by the peer alone.
      peer.rollback();
    } 
    catch (TransactionException e) 
    {
      throw new ResourceException(logger.error(361, e));
    }
  }

}
