/*
 * Extends the session broker with two elements that record the class names of the session
 * transaction factory and of the transactional peer factory. The two getters instantiate those
 * classes by reflection through their no-argument constructors and create a new instance on every
 * call. Reflection failures are logged with code 301 or 302 and rethrown as an Error.
 */
package com.caldazo.db.persist.config.session;

import com.caldazo.db.jdbc.config.session.SessionXMLBroker;
import com.caldazo.db.persist.peer.TransactionalPeerFactory;
import com.caldazo.db.persist.transaction.SessionTransactionFactory;
import com.caldazo.xml.common.ParsingException;

public class PersistSessionXMLBroker extends SessionXMLBroker 
{
  private String transactionalPeerFactory = null;
  private String sessionTransactionFactory = null;

  public PersistSessionXMLBroker() throws ParsingException {
  }
  protected void load() throws ParsingException
  {
    // Base elements are registered first, so the plain session settings are still parsed.
    super.load();
    elements.add(new XMLTransactionFactory());
    elements.add(new XMLPeerFactory());
  }
  public void setTransactionFactory(String element) 
  {
    this.sessionTransactionFactory = element;
  }
  public void setTransactionalPeerFactory(String element) 
  {
    this.transactionalPeerFactory = element;
  }
  public SessionTransactionFactory getSessionTransactionFactory()
  {
    SessionTransactionFactory transactionFactory = null;
    try
    {
      // A class that is not a SessionTransactionFactory fails the cast with a ClassCastException,
      // which is not caught here.
      transactionFactory = (SessionTransactionFactory)Class.forName(sessionTransactionFactory).newInstance();
    }
    catch(InstantiationException cause)
    {
      category.error(301, cause);
      throw new Error(cause);
    }
    catch(IllegalAccessException cause)
    {
      category.error(301, cause);
      throw new Error(cause);
    }
    catch(ClassNotFoundException cause)
    {
      category.error(301, cause);
      throw new Error(cause);
    }
    return transactionFactory;
  }
  public TransactionalPeerFactory getTransactionalPeerFactory()
  {
    TransactionalPeerFactory peerFactory = null;
    try
    {
      // Works like the transaction factory getter but logs with code 302.
      peerFactory = (TransactionalPeerFactory)Class.forName(transactionalPeerFactory).newInstance();
    }
    catch(InstantiationException cause)
    {
      category.error(302, cause);
      throw new Error(cause);
    }
    catch(IllegalAccessException cause)
    {
      category.error(302, cause);
      throw new Error(cause);
    }
    catch(ClassNotFoundException cause)
    {
      category.error(302, cause);
      throw new Error(cause);
    }
    return peerFactory;
  }
}
