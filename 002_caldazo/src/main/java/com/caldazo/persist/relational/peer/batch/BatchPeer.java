/*
 * Turns insert, update and delete requests into SQL text and queues it on one JDBC statement. The
 * queued batch runs when the count of pending statements reaches a threshold, while reads run at
 * once on a separate statement. The SQL formatters are created once and pointed at the relation
 * looked up in the registry on each call, so they are state shared between calls. A caller must
 * call prePrepare first, which opens the batch statement. The modifying methods then add to it,
 * and postPrepare runs whatever is left and closes it; commit and rollback act on the connection
 * and also close that statement.
 */
package com.caldazo.persist.relational.peer.batch;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.sql.FormatException;
import com.caldazo.persist.ObjectDeletionException;
import com.caldazo.persist.ObjectModifiedException;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.peer.BatchablePeer;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.relational.PersistentMapping;
import com.caldazo.persist.relational.peer.prepared.PreparedPeer;
import com.caldazo.persist.relational.sql.FormatDeleteSQL;
import com.caldazo.persist.relational.sql.FormatInsertSQL;
import com.caldazo.persist.relational.sql.FormatSelectSQL;
import com.caldazo.persist.relational.sql.FormatUpdateSQL;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.ContentFactory;
import com.caldazo.persist.util.Contents;
import com.caldazo.persist.util.PersistentContents;
import com.caldazo.transaction.common.TransactionException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A Persistent peer implementation that uses batch updates to augment efficiency.
 * <p>
 * It includes the logic to execute a batch once a certain threshold has been met.
 *
 */

public class BatchPeer extends PreparedPeer implements BatchablePeer {
  /**
   * Formatters reused across calls; each call sets the relation before formatting, so a formatter
   * keeps the relation of the last call that used it.
   */
  protected FormatInsertSQL insert = null;
  protected FormatDeleteSQL delete = null;
  protected FormatUpdateSQL update = null;
  protected FormatSelectSQL select = null;

  /**
   * The statement used to submit the batch of SQL statements.
   */
  protected Statement statement       = null;

  /**
   * Maintain a count of pending statements that have not
   * been executed as of yet.
   */
  protected int pending = 0;

  /**
   * Use the threshold to indicate the number of pending
   * statements which will provoke a statement.executeBatch().
   */
  protected int threshold = 2500;

  /**
   * Keeps the default threshold of 2500 queued statements.
   */
  public BatchPeer(GenericPoolConnection connection,
                   PersistentMapping mapping)
      throws PeerException {
    super(connection, mapping);
    insert = new FormatInsertSQL();
    delete = new FormatDeleteSQL();
    update = new FormatUpdateSQL();
    select = new FormatSelectSQL();
  }

  public BatchPeer(GenericPoolConnection connection,
                   int threshold,
                   PersistentMapping mapping)
      throws PeerException {
    this(connection, mapping);
    // Values below 2 are raised to 2: a threshold of 0 or 1 becomes 2, so at least two statements
    // queue before a batch runs.
    if (threshold < 2) {
      threshold = 2;
    }
    this.threshold = threshold;
  }

  protected Statement getStatement()
      throws PersistenceException {
    try {
      // Any failure to get the statement is logged and rethrown wrapped in a PersistenceException.
      return connection.getStatement();
    }
    catch (Exception ex) {
      category.error(143, ex);
      throw new PersistenceException(ex);
    }
  }

  public void prePrepare()
      throws PersistenceException {
    if (category.isDebug4On()) {
      category.debug4("Pre prepare of the BatchPeer.");
    }
    // Opens the statement that update, delete and insert add to; the field starts as null, so
    // those calls need this to have run first.
    statement = getStatement();
  }

  public void postPrepare()
      throws PersistenceException {
    if (category.isDebug4On()) {
      category.debug4("Post prepare of the BatchPeer.");
    }
    try {
      // Runs the statements still below the threshold; the finally closes the statement even when
      // the batch fails, so another prePrepare is needed before more changes.
      executeBatch();
    }
    finally {
      close(statement);
    }
  }

  protected void executeBatch()
      throws PersistenceException {
    if (category.isDebug4On()) {
      category.debug4("Executing the batch at " + pending);
    }
    try {
      // clearBatch and the reset of pending only happen after executeBatch succeeds; on an
      // SQLException the count keeps its value and the error is wrapped and rethrown.
      statement.executeBatch();
      statement.clearBatch();
      pending = 0;
    }
    catch (SQLException ex) {
      if (category.isDebug4On()) {
        category.debug4("Failed to execute batch: " + statement.toString());
      }
      category.error(144, ex);
      throw new PersistenceException(ex);
    }
  }

  public void commit()
      throws TransactionException {
    if (category.isDebug4On()) {
      category.debug4("Committing the batch connection.");
    }
    try {
      // commit does not call executeBatch, so statements still queued below the threshold are not
      // executed here; the statement is closed whether the commit succeeds or fails.
      connection.commit();
    }
    catch (Exception ex) {
      category.error(145, ex);
      throw new TransactionException(ex);
    }
    finally {
      close(statement);
    }
  }

  public void rollback()
      throws TransactionException {
    if (category.isDebug4On()) {
      category.debug4("Rolling back the batch connection.");
    }
    try {
      // As with commit, the batch statement is closed in the finally whether or not the rollback
      // succeeds.
      connection.rollback();
    }
    catch (Exception ex) {
      category.error(146, ex);
      throw new TransactionException(ex);
    }
    finally {
      close(statement);
    }
  }

  public void update(Persistent type,
                     Content content)
      throws ObjectModifiedException,
      PersistenceException {
    try {
      String fullname = type.getName();
      Relation relation = registry.lookupRelation(fullname);
      // The relation comes from the registry by the persistent type's name and replaces the one
      // the shared formatter held.
      update.setRelation(relation);
      String query = update.format(content);
      if (category.isDebug4On()) {
        category.debug4("Update statement:" + query);
      }
      // An update that formats to null or empty text is returned from without being queued or
      // counted, so pending only counts queued statements.
      if (null == query || query.length() == 0) {
        return;
      }
      statement.addBatch(query);
      pending++;
      // Example with threshold 3: the third queued statement makes pending equal 3, executeBatch
      // runs and resets pending to 0; equality is enough because pending rises by one per call and
      // is reset on reaching the threshold.
      if (pending == threshold) {
        executeBatch();
      }
    }
    catch (Exception ex) {
      // Any failure, including one thrown by executeBatch, is reported with the content and the
      // cause's message.
      Object[] args = {content, ex.getMessage()};
      throw new PersistenceException(category.error(147, args));
    }
  }

  public void delete(Persistent type,
                     Content content)
      throws ObjectDeletionException,
      PersistenceException {
    try {
      String fullname = type.getName();
      Relation relation = registry.lookupRelation(fullname);
      delete.setRelation(relation);
      String query = delete.format(content);
      if (category.isDebug4On()) {
        category.debug4(query);
      }
      // Unlike update, the formatted query is queued without checking for empty text.
      statement.addBatch(query);
      pending++;
      if (pending == threshold) {
        executeBatch();
      }
    }
    catch (Exception ex) {
      Object[] args = {content, ex.getMessage()};
      throw new PersistenceException(category.error(148, args));
    }
  }

  public void insert(Persistent type,
                     Content content)
      throws PersistenceException {
    try {

      String fullname = type.getName();
      Relation relation = registry.lookupRelation(fullname);
      insert.setRelation(relation);
      String query = insert.format(content);
      if (category.isDebug4On()) {
        category.debug4(query);
      }
      statement.addBatch(query);
      pending++;
      if (pending == threshold) {
        executeBatch();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      Object[] args = {content, ex.getMessage()};
      throw new PersistenceException(category.error(149, args));
    }
  }

  public Contents find(String name)
      throws PersistenceException {
    // find and reload both run the same unfiltered select over the named relation.
    return select(name);
  }

  public Contents reload(String name)
      throws PersistenceException {
    return select(name);
  }

  protected Contents select(String name)
      throws PersistenceException {
    try {
      // The select is formatted without content, so it is not narrowed by any values; the content
      // factory registered under the same name builds one content per row.
      Relation relation = registry.lookupRelation(name);
      select.setRelation(relation);
      String selectSQL = select.format();
      if (category.isDebug4On()) {
        category.debug4(selectSQL);
      }
      ContentFactory factory = registry.getContentFactory(name);
      return select(relation, selectSQL, factory);
    }
    catch (FormatException ex) {
      Object[] args = {name, ex.getMessage()};
      throw new PersistenceException(category.error(150, args));
    }
  }

  protected Contents select(Relation relation,
                            String selectSQL,
                            ContentFactory factory)
      throws PersistenceException {
    Contents contents = new PersistentContents();
    // Uses a new statement rather than the batch one, so reading leaves the queued statements
    // alone; it and the result set are closed in the finally.
    Statement statement = getStatement();
    ResultSet result = null;
    String columnName = null;
    try {
      result = statement.executeQuery(selectSQL);
      ResultSetMetaData metadata = result.getMetaData();
      int numberOfColumns = metadata.getColumnCount();
      FieldDescriptor fielddesc = null;
      while (result.next()) {
        Content content = factory.makeContent();
        for (int i = 1; i<=numberOfColumns; i++) {
          columnName = metadata.getColumnLabel(i);
          // Columns whose label has no field descriptor in the relation are skipped rather than
          // failing the read.
          fielddesc = relation.lookup(columnName);
          if (null != fielddesc) {
            content.put(columnName, fielddesc.getTypedResult(result));
          }
        }
        contents.add(content);
      }
    }
    catch (Exception ex) {
      // columnName holds the last label reached, so the message names that column when one was
      // read, and otherwise shows only the SQL.
      Object[] args = {
        (columnName == null)
          ? selectSQL
          : columnName + " :: " + selectSQL};
      throw new PersistenceException(category.error(151, args));
    }
    finally {
      close(result);
      close(statement);
    }
    return contents;
  }

  /**
   * Close failures are logged and swallowed so they do not hide the outcome of the surrounding
   * work.
   */
  protected void close(Statement statement) {
    if (statement == null) {
      return;
    }
    try {
      statement.close();
    }
    catch (SQLException ex) {
      category.error(ex);
    }
  }

  protected void close(ResultSet results) {
    if (results == null) {
      return;
    }
    try {
      results.close();
    }
    catch (SQLException ex) {
      category.error(ex);
    }
  }
  
  public void flushBatchPeer() {
  }
}
