/*
 * Runs HiLoKeyGenerator on an in-memory H2 database with HILO_TABLE dropped first. The first
 * generator takes block 0 and gives 1, 2, 3; the second takes block 1 and gives Integer.MAX_VALUE
 * + 1 and + 2, since a key is high * MAX_VALUE + low. HIGH_ID is then left at 2.
 */
package com.caldazo.db.persist.uid;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Hi/lo keys on an in-memory H2 database (test resources/db/persist/uid/hilo/dbsession.xml).
 */
public class HiLoKeyGeneratorTest
{
  @Test
  public void createsItsTableAndEachRunTakesTheNextBlock() throws Exception
  {
    Connection db = DriverManager.getConnection("jdbc:h2:mem:caldazo", "sa", "");
    db.createStatement().execute("DROP TABLE IF EXISTS HILO_TABLE");

    HiLoKeyGenerator first = new HiLoKeyGenerator();
    assertEquals(1, first.generateKey());
    assertEquals(2, first.generateKey());
    HiLoKeyGenerator second = new HiLoKeyGenerator();
    assertEquals(Integer.MAX_VALUE + 1L, second.generateKey());
    assertEquals(Integer.MAX_VALUE + 2L, second.generateKey());
    // first still draws from its own block 0, so the second generator's block does not affect it.
    assertEquals(3, first.generateKey());

    ResultSet high = db.createStatement().executeQuery("SELECT HIGH_ID FROM HILO_TABLE");
    high.next();
    assertEquals(2, high.getInt(1));
    db.close();
  }
}
