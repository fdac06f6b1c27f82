package com.caldazo.persist.relational.peer.prepared;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.procedure.BatchPreparedUpdateProcedure;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.relational.PersistentMapping;

import java.util.Collections;
import java.util.Comparator;

/**
 *
 * This class extends the functionality of
 * the <code>PreparedBatchPeer</code> in order to sort
 * the queries according to a given <code>Comparator</code>, 
 * before executing them.<br/><br/>
 * This specific <code>Comparator</code> must be given at 
 * construction time as a parameter.<br/>
 * 
 * 
 */
public class OrderedPreparedBatchPeer extends PreparedBatchPeer 
{
  /**
   * The specific procedure <code>Comparator</code> needed 
   * by this class.
   */
  private final Comparator procedureComparator;       


  
  /**
   * The constructor needs the specific <code>Comparator</code> 
   * for the prepared statements.
   * 
   * @param conn
   * @param mapping
   * @param procedureComparator
   * @throws PeerException
   */
  public OrderedPreparedBatchPeer(GenericPoolConnection conn, 
                                  PersistentMapping mapping,
                                  Comparator procedureComparator)
  throws PeerException
  {
    // The comparator is not checked. A null one makes the sort fall back to natural ordering,
    // which requires the procedures to be Comparable.
    super(conn, mapping);
    this.procedureComparator = procedureComparator;
  }
  
 
  /**
   * Also, with a customized no. of statements to bulk execute in one go
   * 
   * @param conn
   * @param threshold
   * @param driverThreshold
   * @param mapping
   * @param procedureComparator
   * @throws PeerException
   */
  public OrderedPreparedBatchPeer(GenericPoolConnection conn,  
                                  int threshold,
                                  int driverThreshold,
                                  PersistentMapping mapping, 
                                  Comparator procedureComparator)
  throws PeerException
  {
    super(conn, threshold, driverThreshold, mapping);
    this.procedureComparator = procedureComparator;
  }

  /**
   * Sorts the list of pending procedures with the given
   * <code>Comparator</code>. It is the core of this class, since the
   * queries are sorted every time the <code>executeBatch()</code>
   * method is invoked.
   */
  protected void sortProcedures()
  {
    // Sorts in place before every batch run. executeBatch then runs each procedure's batch in this
    // order, so the comparator decides which statements reach the database first.
    Collections.sort(proceduresToCommit, procedureComparator);
    if (category.isDebug4On())
    {
      // Built only when debug4 is on. The cast expects every pending procedure to be a
      // BatchPreparedUpdateProcedure, as executeBatch does.
      StringBuffer dbg = new StringBuffer();
      dbg.append("OrderedPreparedBatchPeer: sorted procedures: "); 
      int nproc = proceduresToCommit.size();
      for (int i = 0 ; i < nproc; i++)
      {
        dbg.append("\n\t"); 
        dbg.append( ((BatchPreparedUpdateProcedure)proceduresToCommit.get(i)).getQuery() );
      }
      category.debug4(dbg.toString());
    }
  }
  
  
  
  
}
