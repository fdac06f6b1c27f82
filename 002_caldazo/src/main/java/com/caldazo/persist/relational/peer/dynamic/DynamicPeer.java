/*
 * Runs each formatted insert, update and delete at once with executeUpdate on the statement opened
 * by prePrepare, instead of queuing it. The formatters, the registry lookup, reads, commit and
 * rollback come from the parent. pending is never raised here, so the threshold plays no part, and
 * postPrepare only closes the statement.
 */
package com.caldazo.persist.relational.peer.dynamic;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.persist.ObjectDeletionException;
import com.caldazo.persist.ObjectModifiedException;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.relational.PersistentMapping;
import com.caldazo.persist.relational.peer.batch.BatchPeer;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;

/**
 * A peer that executes each generated SQL statement
 * immediately instead of adding it to a batch.
 *
 */

public class DynamicPeer extends BatchPeer {

  public DynamicPeer(GenericPoolConnection connection,
                     PersistentMapping mapping)
      throws PeerException {
    super(connection, mapping);
  }

  public void prePrepare()
      throws PersistenceException {
    if (category.isDebug4On()) {
      category.debug4("Pre prepare of the BatchPeer.");
    }
    // Must run before insert, update or delete, which all use this statement.
    statement = super.getStatement();
  }

  public void postPrepare()
      throws PersistenceException {
    if (category.isDebug4On()) {
      category.debug4("Post prepare of the BatchPeer.");
    }
    // No executeBatch is needed since nothing was queued; once closed, later changes need a new
    // prePrepare.
    super.close(statement);
  }

  public void update(Persistent type,
                     Content content)
      throws ObjectModifiedException,
      PersistenceException {
    try {
      String fullname = type.getName();
      Relation relation = registry.lookupRelation(fullname);
      update.setRelation(relation);
      String query = update.format(content);
      if (category.isDebug4On()) {
        category.debug4(query);
      }
      // The statement runs at once; unlike the parent's update, text that formats as empty is not
      // skipped but passed to the driver.
      statement.executeUpdate(query);
    }
    catch (Exception ex) {
      // Failures are reported with the content and the cause's message, like the parent's.
      Object[] args = {content, ex.getMessage()};
      throw new PersistenceException(category.error(152, args));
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
      statement.executeUpdate(query);
    }
    catch (Exception ex) {
      Object[] args = {content, ex.getMessage()};
      throw new PersistenceException(category.error(153, args));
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
      statement.executeUpdate(query);
    }
    catch (Exception ex) {
      Object[] args = {content, ex.getMessage()};
      throw new PersistenceException(category.error(154, args));
    }
  }
}
