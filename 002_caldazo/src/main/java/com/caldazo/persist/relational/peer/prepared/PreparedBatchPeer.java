package com.caldazo.persist.relational.peer.prepared;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.expression.Expression;
import com.caldazo.jdbc.extension.DriverExtensionManager;
import com.caldazo.jdbc.procedure.BatchPreparedUpdateProcedure;
import com.caldazo.jdbc.procedure.ParameterFinder;
import com.caldazo.jdbc.procedure.PrecompiledProcedure;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.peer.BatchablePeer;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.relational.PersistentMapping;
import com.caldazo.persist.relational.procedure.ProcedureType;
import com.caldazo.persist.relational.procedure.Procedures;
import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.ContentFactory;
import com.caldazo.persist.util.Contents;
import com.caldazo.persist.util.PersistentContents;
import com.caldazo.transaction.common.TransactionException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An implementation of a peer which uses <code>java.sql.PreparedStatement</code>s to
 * perform queries within a batch.<br>
 * This class can be supplied with a threshold, upon which <code>executeBatch()</code>
 * will be triggered and the no. of pending statements resetted to 0.
 * <p/>
 * The thresholds can be given as a parameter (threshold settings are 
 * optional), otherwise the defaults are used.
 * <p>
 * 
 */

public class PreparedBatchPeer 
extends PreparedPeer 
implements BatchablePeer 
{
  /**
   * Hides the inherited category. Unqualified category in this class logs to this logger, while
   * super.category logs to the parent's.
   */
  protected final   static  CTLogger   category   = LoggingManager.getLogger(PreparedBatchPeer.class);

  /**
   * Maintain a count of pending statements that have not
   * been executed as of yet.
   */
  private int pending           = 0;
  
  /**
   * Use the threshold to indicate the number of pending
   * statements which will provoke a statement.executeBatch().
   * <p/>
   * NOTE that values below 2 are raised to 2. 
   */
  private int threshold         = 10;
  
  /** 
   * Use the driverCommitThreshold to set up the no. of statements to be executed as 
   * a bulk statement provided with some driver implementations.<br>
   * By default, it's set to 10. <br>
   * NOTE if 0 or less is provided as a parameter, it will be set to 1. 
   */
  private int driverCommitThreshold = 10;

  
  /**
   * The list of procedures that contain pending statements that have 
   * not been executed as of yet. This list contains all the procedures
   * used by successive calls to <code>modify()</code> until the batch is 
   * executed via <code>executeBatch()</code>, for instance through
   * <code>flushBatchPeer()</code>.<br>
   * Subclasses access it by index as well as through <code>iterator()</code>.
   * <p/> 
   */
  protected final List proceduresToCommit = new ArrayList();

  
  
  /**
   * The constructor needs the <code>GenericPoolConnection</code> instantiation param 
   * and the name-to-expressions mapping in order to call the parent's constructor. <br>
   * The default thresholds are used.<br>
   * see <code>threshold</code> and <code>driverCommitThreshold</code> for more details.  
   * 
   * @param conn
   * @param mapping
   */
  public PreparedBatchPeer(GenericPoolConnection conn,
                           PersistentMapping mapping)
  throws PeerException
  {
    // The registry is replaced after the parent constructor, so procedures are cached in a
    // PreparedBatchManager.
    super(conn, mapping);
    super.registry = new PreparedBatchManager(mapping);
    category.debug4("Created PreparedBatchPeer() with thresholds set to default:"+this.threshold+"/"+this.driverCommitThreshold);
  }

  
  /**
   * Same as 'base' construcor but with a customized no. of statements to 
   * consolidate and/or to bulk execute in one go
   * 
   * @param conn
   * @param threshold
   * @param driverThreshold
   * @param mapping
   * @throws PeerException
   */
  public PreparedBatchPeer(GenericPoolConnection conn,
                           int threshold,
                           int driverThreshold,
                           PersistentMapping mapping)
  throws PeerException
  {
    super(conn, mapping);
    super.registry = new PreparedBatchManager(mapping);
    // Both values are clamped, e.g. threshold 1 becomes 2 and driverThreshold 0 or -5 becomes 1.
    if (threshold < 2)
      this.threshold = 2;
    else
      this.threshold = threshold;

    if (driverThreshold <= 0)
      this.driverCommitThreshold = 1;
    else
      this.driverCommitThreshold = driverThreshold;

    // Driver extension failures are only logged, and the peer is then built with the driver's own
    // batch size.
    try
    {
      DriverExtensionManager dem = connection.getDriverExtensionManager();
      if (dem != null)
      {
        if (category.isDebug4On())
          category.debug4("PreparedBatchPeer: Connection initial default batch size is : " + dem.getConnectionDefaultBatchSize(connection));
        
        // Only values above 1 are sent to the driver. A value of 1 leaves its default batch size
        // in place.
        if (driverCommitThreshold > 1)
        {
          dem.setConnectionDefaultBatchSize(connection, driverCommitThreshold);
          if (category.isDebug4On())
            category.debug4("PreparedBatchPeer: set Connection batch size to " + driverCommitThreshold);
        } 
      }
    } catch (Exception e)
    {
      category.error(e);
    }
    category.debug4("Created PreparedBatchPeer() with thresholds set to: "+this.threshold+"/"+this.driverCommitThreshold);
  }

  
  /**
   * Only logs; nothing needs to be prepared.
   *
   * @exception PersistenceException
   */
  public void prePrepare()
  throws PersistenceException 
  {
    if (super.category.isDebug4On())
      super.category.debug4("Pre prepare of the PreparedBatchPeer.");
  }
  
  
  /** 
   * Operations are not implemented as of yet. 
   */
  public void postPrepare()
  throws PersistenceException 
  {
    if (super.category.isDebug4On())
      super.category.debug4("Post prepare of the PreparedBatchPeer.");
  }

  

  /**
   * Convenience method to translate an optionnal Exception into something
   * usable : a <code>PersistenceException</code>.
   *
   * @return a new statement of the connection
   * @throws PersistenceException
   */
  protected Statement getStatement()
      throws PersistenceException 
  {
    try 
    {
      return connection.getStatement();
    } catch (Exception ex) 
    {
      super.category.error(143, ex);
      throw new PersistenceException(ex);
    }
  }

  
  /**
   * Adds the given content to the batch of the procedure registered for the
   * persistent and command type, creating and registering the procedure if needed.
   * It will issue a call to <code>executeBatch()</code> automatically once the 
   * number of pending statements reaches the threshold.<br>
   * 
   * @param persistent
   *            The name of the persistent to modify.
   * @param content
   *            The content to be modified for the given persistent.
   * @param type
   *            The type of the command to be performed (insert/update/delete)
   * @throws PersistenceException
   *             If errors occur.
   * @exception PersistenceException
   */
  protected void modify(final String persistent,
                        final Content content,
                        final ProcedureType type)
  throws PersistenceException 
  {
    // One procedure is cached per persistent and command type. It is created on first use and
    // reused for later rows.
    Procedures procedures = registry.lookup(persistent);
    PrecompiledProcedure procedure = procedures.lookup(type);
    if (procedure == null) 
    {
      final Expression expression = type.build(persistent, builder);
      procedure = registry.getUpdateProcedure(expression, connection);
      procedures.add(type, procedure);
      if (category.isDebug3On())
        category.debug3("PreparedBatchPeer created and registered new procedure:"+procedure.getQuery()+"");
    }
    // set the content (record) to be updated
    finder.setDataContent(content);
    try 
    {
      procedure.setGenericConnection(connection);
      // Adds the row to the procedure's statement. The database receives it only when executeBatch
      // runs.
      procedure.execute(finder);
      // Each procedure appears once, in order of first use, and that order is kept unless
      // sortProcedures changes it.
      if (!proceduresToCommit.contains(procedure))
        proceduresToCommit.add(procedure);
      if (category.isDebug4On())
        category.debug4("Added new row to batch prepared statement '" + procedure.getQuery() + "':" + type.getName() + " : " + persistent + " : " + content);
      
      // Execute the batch once the threshold is reached
      pending++;
      // The threshold counts rows across all procedures. With 10, for example, six inserts and
      // four updates trigger the run.
      if (pending >= threshold) 
        executeBatch();
    } catch (Exception ex) 
    {
      category.error(ex);
      // Clearing the registry makes the next call prepare a fresh procedure. The failure is then
      // rethrown with the persistent, command type and message.
      clearPreparedStatementsRegistry();
      Object[] args = { persistent, type.getName(), ex.getMessage() };
      throw new PersistenceException(category.error(138, args));
    }
  }

  
  /**
   * Delegates to <code>PreparedPeer.select(String, ProcedureType, ParameterFinder)</code>. 
   * 
   * @param persistent
   * @param type
   * @param finder
   * @return
   * @throws PersistenceException
   */
  protected Contents select(final String persistent, 
                            final ProcedureType type, 
                            final ParameterFinder finder)
  throws PersistenceException
  {
    return super.select(persistent, type, finder);
  }


  
  /** 
   * Executes the given SQL and builds one content per row, holding the
   * columns known to the relation.
   * <p/>
   * 
   * @param relation
   * @param selectSQL
   * @param factory
   * @return
   * @throws PersistenceException
   */
  protected Contents select(Relation relation,
                            String selectSQL,
                            ContentFactory factory)
      throws PersistenceException 
      {
      Contents contents = new PersistentContents();
      Statement statement = getStatement();
      FieldDescriptor fielddesc = null;
      ResultSet result = null;
      ResultSetMetaData metadata = null;
      int numberOfColumns = 0;
      String columnName = null;
      try 
      {
        result = statement.executeQuery(selectSQL);
        metadata = result.getMetaData();
        numberOfColumns = metadata.getColumnCount();
        while (result.next()) 
        {
          Content content = factory.makeContent();
          for (int i = 1; i <= numberOfColumns; i++) 
          {
            columnName = metadata.getColumnLabel(i);
            fielddesc = relation.lookup(columnName);
            if (null != fielddesc) 
            { // sometimes extra columns are returned
              content.put(columnName, fielddesc.getTypedResult(result));
            }
          }
          contents.add(content);
        }
      } catch (Exception ex) 
      {
        // Only the SQL is reported here, not the column being read.
        Object[] args = { selectSQL };
        throw new PersistenceException(super.category.error(151, args));
      } finally 
      {
        close(result);
        close(statement);
      }
      return( contents );
    }
  
  

  /**
   * This method will actually execute the batch of all pending procedures,
   * after sorting them through <code>sortProcedures()</code>.<br>
   * If any batch was executed, the connection is then committed.
   * On a SQL error, the prepared statements registry and the pending
   * procedures are cleared.<p/>  
   * 
   * @exception PersistenceException
   */
  protected void executeBatch()
  throws PersistenceException
  {
    if (super.category.isDebug4On())
      super.category.debug4("Executing the Prepared Batch at " + pending);

    // Stays false when nothing is pending, so an empty flush commits nothing.
    boolean commitNeeded = false;
    if (!proceduresToCommit.isEmpty()) 
    {
      // The base sortProcedures does nothing and keeps first-use order. Subclasses may reorder.
      this.sortProcedures();
      Iterator procIterator = proceduresToCommit.iterator();
      BatchPreparedUpdateProcedure pcProcedure = null;
      while ( procIterator.hasNext() ) 
      {
        pcProcedure = (BatchPreparedUpdateProcedure)procIterator.next();
        try 
        {
          // A null statement throws an Error, which the SQLException handler below does not catch,
          // so the list and count are left as they are.
          if (pcProcedure.getStatement() != null) 
          {  // synchronizing with the regular operations on the connection
            // Locks the underlying JDBC connection, the same lock taken by executeCommit and
            // rollback, so a batch run and a commit on this peer never overlap.
            synchronized(connection.getConnection())
            {    
              pcProcedure.getStatement().executeBatch();
              commitNeeded = true;
            }
          } else 
            throw new Error("Inconsistency: Batch Prepared Statement should not be null");
  
        }
        catch (SQLException ex) 
        {
          // Batches already run earlier in this loop are not committed here. The registry, list
          // and count are all reset before rethrowing.
          category.error(144, ex);
          clearPreparedStatementsRegistry();
          proceduresToCommit.clear();
          pending = 0;
          throw new PersistenceException(ex);
        }
      }
    }
    
    if (commitNeeded)
      try
      {
        // A failed commit is logged, the pending list and count are reset, and the failure is
        // rethrown.
        executeCommit();
      }
      catch (TransactionException ex)
      {
        category.error(ex);
        proceduresToCommit.clear();
        pending = 0;
        throw new PersistenceException(ex);
      }

    // pending is a row count, while the list size is the number of statements.
    if (category.isDebug3On())
      category.debug3(pending + " rows were inserted by prepared batch using "+ proceduresToCommit.size() +" statements.");
    
    proceduresToCommit.clear();
    pending = 0;             
  }


  
  
  /**
   * This method allows the commit of the batch operations at the moment
   * the method is invoked.
   *
   * @exception TransactionException
   */
  public void executeCommit()
  throws TransactionException 
  {
    // Commits whatever batches ran. The close() in finally does nothing, so the connection stays
    // open.
    if (super.category.isDebug4On())
      super.category.debug4("Committing the PreparedBatchPeer connection.");
    
    try 
    {
      synchronized(connection.getConnection())
      {
        connection.commit();
      }
      
    } catch (Exception ex) 
    {
      super.category.error(145, ex);
      throw new TransactionException(ex);
    } finally 
    {
      close();
    }
  }
  
  
  
  /**
   * This method does nothing; the connection is committed after each
   * executed batch instead.<br>
   * Therefore, all calls to this method are ignored.
   *  
   */
  public void commit()
  throws TransactionException 
  {
    // Ignored, because data is committed only after a batch runs. Rows below the threshold stay
    // uncommitted until flushBatchPeer or a later threshold run.
    if (super.category.isDebug4On())
      super.category.debug4("Call to PreparedBatchPeer commit. Ignored.");
  }
  
  
  
  /**
   * This method allows the rollback of the batch operations at the moment
   * the method is invoked.
   *
   * @exception TransactionException
   */
  public void rollback()
  throws TransactionException 
  {
    // Undoes only work that was run but not yet committed. Every batch run is committed at once,
    // and rows still queued in proceduresToCommit are not discarded here.
    if (super.category.isDebug4On())
      super.category.debug4("Rolling back the batch connection.");
    
    try 
    {
      synchronized(connection.getConnection())
      {
        connection.rollback();
      }

    } catch (Exception ex) 
    {
      super.category.error(146, ex);
      throw new TransactionException(ex);
    } finally 
    {
      close();
    }
  }

  
  
  /** 
   * Does nothing. <br/><br/>
   *
   */
  public void close() 
  {
    // Statements held by the cached procedures are not closed by this.
    ;
  }

  

  /**
   * Closes the specified statment quietly.
   *
   * @param statement
   */
  protected void close(Statement statement) 
  {
    // Failures are logged, not thrown, so they cannot replace an exception leaving a finally
    // block.
    if (statement == null) 
    {
      return;
    }
    try 
    {
      statement.close();
    } catch (SQLException ex) 
    {
      super.category.error(ex);
    }
  }
  
  
  
  /**
   * Closes the specified result set quietly.
   *
   * @param results
   */
  protected void close(ResultSet results) 
  {
    if (results == null) 
    {
      return;
    }
    try 
    {
      results.close();
    } catch (SQLException ex) 
    {
      super.category.error(ex);
    }
  }
  

  
  
  /** 
   * From the BatchablePeer interface.
   * <p/>
   * Executes the pending batch immediately, via a call to 
   * <code>executeBatch()</code>.<br>
   * <p/> 
   * 
   * @throws PersistenceException
   */
  public final void flushBatchPeer() 
  throws PersistenceException
  {
    // Final, so subclasses cannot change how a flush reaches executeBatch. With nothing pending,
    // no commit is made.
    if (super.category.isDebug4On())
      super.category.debug4("Call to PreparedBatchPeer flushBatchPeer().");

    executeBatch();
  }

  
  
  
  /**
   * This method will reset all the prepared statements in the peer,
   * in one call.<br>
   * It is called after a failed modification or batch execution.
   *
   */
  private final void clearPreparedStatementsRegistry()
  {
    if (super.category.isDebug4On())
      super.category.debug4("PreparedBatchPeer is resetting all its Prepared Statements...");

    try
    {
      // Drops every cached procedure. Failures are only logged, so the caller's original error is
      // still the one thrown.
      registry.clear();
    }
    catch(Exception ex)
    {
      category.error(ex);
    }
  }
  
  
  
  /**
   * This method has been created to allow children of this class to implement
   * custom procedure sorting before executing the batch prepared statements. <br>
   * It is overridden by child class <code>OrderedPreparedBatchPeer</code> and 
   * is called just before the procedures' batches are executed 
   * in <code>executeBatch()</code>.<p>
   */
  protected void sortProcedures() 
  {  }

  
}
