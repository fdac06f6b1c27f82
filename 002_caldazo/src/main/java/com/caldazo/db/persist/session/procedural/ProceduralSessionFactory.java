/*
 * Holds the peer factory and transaction factory that procedural sessions are built from; it
 * stores them and does nothing more.
 */
package com.caldazo.db.persist.session.procedural;

import com.caldazo.db.persist.peer.ProceduralPeerFactory;
import com.caldazo.db.persist.transaction.SessionTransactionFactory;

/**
 * Factory of procedural sessions: holds their peer and transaction factories.
 */
public class ProceduralSessionFactory
{
  protected ProceduralPeerFactory peerFactory = null;
  protected SessionTransactionFactory transactionFactory = null;

  public ProceduralSessionFactory(ProceduralPeerFactory peerFactory, SessionTransactionFactory transactionFactory)
  {
    this.peerFactory = peerFactory;
    this.transactionFactory = transactionFactory;
  }
}
