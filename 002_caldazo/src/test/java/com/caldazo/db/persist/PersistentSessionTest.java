/*
 * Runs the persistence layer end to end on an in-memory H2 database. Before each test a
 * Configuration is built from the item session and mapping resources and a PersistentSession is
 * opened from it, while a separate JDBC connection is opened for checking the ITEM table. The
 * tests cover saving, updating, finding, counting and deleting inside transactions, discarding
 * work on rollback, when a PreparedBatchPeer writes its rows, and a bad mapping being refused
 * while the Configuration is built. After each test the session and connection are closed and ITEM
 * is dropped.
 */
package com.caldazo.db.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caldazo.db.persist.config.Configuration;
import com.caldazo.db.persist.peer.prepared.PreparedBatchPeer;
import com.caldazo.db.persist.peer.prepared.PreparedBatchPeerFactory;
import com.caldazo.db.persist.session.PersistentIterator;
import com.caldazo.db.persist.session.persistent.PersistentSession;
import com.caldazo.transaction.common.Transaction;
import com.caldazo.xml.common.ParsingException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Configuration, persistent session and batch peer on an in-memory H2 database.
 */
public class PersistentSessionTest
{
  private static final String SESSION = "resources/db/persist/test/itemSession.xml";
  private static final String MAPPING = "resources/db/persist/test/itemMapping.xml";
  private Configuration configuration;
  private PersistentSession session;
  private Connection db;

  @Before
  public void open() throws Exception
  {
    configuration = new Configuration(SESSION, MAPPING);
    session = configuration.buildPersistentSessionFactory().makeSession();
    // A connection of the test's own, used only to read and drop ITEM, so rows() reports what the
    // session has written and committed.
    db = DriverManager.getConnection("jdbc:h2:mem:caldazo", "sa", "");
  }

  @After
  public void close() throws SQLException
  {
    session.close();
    // Dropping ITEM removes this test's rows before the next test builds a new Configuration.
    db.createStatement().execute("DROP TABLE ITEM");
    db.close();
  }

  /** The committed rows, as PKUID:NAME:AMOUNT, by name. */
  private String rows() throws SQLException
  {
    StringBuilder rows = new StringBuilder();
    Statement statement = db.createStatement();
    // Ordering by name keeps the string stable, e.g. 5:a:2 6:b:null; trim removes the trailing
    // space, so an empty table gives "".
    ResultSet results = statement.executeQuery("SELECT * FROM ITEM ORDER BY NAME");
    while (results.next())
      rows.append(results.getLong("PKUID")).append(':').append(results.getString("NAME"))
          .append(':').append(results.getObject("AMOUNT")).append(' ');
    statement.close();
    return rows.toString().trim();
  }

  @Test
  public void savesUpdatesFindsAndDeletesInTransactions() throws Exception
  {
    Item a = new Item(-1, "a", 1);
    Transaction transaction = session.beginTransaction();
    // save returns the new key and also sets it on the bean, as the next assertion checks.
    long key = session.save(a);
    transaction.commit();
    assertEquals(key, a.getPkuid());
    assertEquals(key + ":a:1", rows());

    a.setAmount(2);
    // b carries a key that is not in the table; saveOrUpdate must store it as a new row under a
    // key of its own, checked next.
    Item b = new Item(key + 1000, "b", null);
    transaction = session.beginTransaction();
    session.saveOrUpdate(a);
    session.saveOrUpdate(b);
    transaction.commit();
    assertTrue(b.getPkuid() != key + 1000);
    assertEquals(key + ":a:2 " + b.getPkuid() + ":b:null", rows());

    PersistentIterator iterator = session.findPersistents(Item.class, "FIND_BY_NAME", new Object[] { "a" });
    // Asks for up to 10 results: the one row named a comes back as an Item[] with the amount
    // updated to 2, and the second call finds nothing left.
    Object[] found = iterator.getNext(10);
    assertTrue(found instanceof Item[]);
    assertEquals(1, found.length);
    assertEquals(key, ((Item)found[0]).getPkuid());
    assertEquals(Integer.valueOf(2), ((Item)found[0]).getAmount());
    assertEquals(0, iterator.getNext(10).length);
    iterator.release();

    // A query with no parameters returns a plain ResultSet; COUNT is 2 because a and b are both
    // stored.
    ResultSet count = session.find(Item.class, "ITEM_COUNT", null);
    count.next();
    assertEquals(2, count.getInt(count.findColumn("COUNT")));
    count.close();

    transaction = session.beginTransaction();
    session.delete(a);
    transaction.commit();
    assertEquals(b.getPkuid() + ":b:null", rows());
  }

  @Test
  public void rollbackDiscards() throws Exception
  {
    Transaction transaction = session.beginTransaction();
    session.save(new Item(-1, "c", 3));
    transaction.rollback();
    assertEquals("", rows());
  }

  @Test
  public void batchPeerWritesAtThresholdAndOnPrepare() throws Exception
  {
    PreparedBatchPeer peer = (PreparedBatchPeer)new PreparedBatchPeerFactory(
        configuration.getConnectionPool(), configuration.getPersistentClassDescriptors(), 2, 2)
        .getPersistentPeer();
    // The peer writes in pairs: nothing is visible after d1, both rows appear once d2 is inserted,
    // and d3 stays queued until prepare writes it.
    peer.insert(new Item(1, "d1", null));
    assertEquals("", rows());
    peer.insert(new Item(2, "d2", null));
    assertEquals("1:d1:null 2:d2:null", rows());
    peer.insert(new Item(3, "d3", null));
    assertEquals("1:d1:null 2:d2:null", rows());
    peer.prepare();
    assertEquals("1:d1:null 2:d2:null 3:d3:null", rows());
    peer.close();
  }

  @Test
  public void mappingOfAnUnknownColumnFails() throws Exception
  {
    try
    {
      new Configuration(SESSION, "resources/db/persist/test/badMapping.xml");
      fail();
    }
    catch (ParsingException e)
    {
      // The IllegalArgumentException reaches the caller wrapped in one or more exceptions, so the
      // chain is followed to its last cause.
      Throwable cause = e;
      while (cause.getCause() != null)
        cause = cause.getCause();
      assertTrue(cause instanceof IllegalArgumentException);
    }
  }
}
