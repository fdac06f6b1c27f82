package com.caldazo.db.persist.uid;

import com.caldazo.db.jdbc.config.DBSessionConfiguration;
import com.caldazo.db.jdbc.connection.ConnectionException;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.relation.Query;
import com.caldazo.db.jdbc.relation.Relation;
import com.caldazo.db.jdbc.relation.Schema;
import com.caldazo.db.jdbc.session.DatabaseSession;
import com.caldazo.db.jdbc.uid.KeyGenerator;
import com.caldazo.db.oracle.tools.AutoTableCreator;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * HiLoKeyGenerator implements the KeyGenerator interface for the purpose 
 * of generating keys for unique identifers used in PersistentBlocks.
 * 
 * HiLoKeyGenerator uses the HiLo algorithm.
 */
public class HiLoKeyGenerator implements KeyGenerator 
{
  /**
   * Statics.
   */
  private static final String RELATION_NAME       = "HiLoTable";
  private static final String INSERT_QUERY_NAME   = "InsertHighID";
  private static final String UPDATE_QUERY_NAME   = "UpdateHighID";
  private static final String SELECT_QUERY_NAME   = "SelectHighID";
  private static final int HIGHID_INITIAL_VALUE   = 1;
  
  private static final CTLogger logger = LoggingManager.getLogger(HiLoKeyGenerator.class);
  
  /**
   * Our state vars.
   */
  private long hi = 0;
  /**
   * lo starts above maxLo, so the first generateKey call fetches a high value from the database.
   */
  private int  lo = Integer.MAX_VALUE; 
  /**
   * Because the refetch happens once lo exceeds MAX_VALUE-1, ++lo never goes past MAX_VALUE and
   * cannot overflow.
   */
  private int maxLo = Integer.MAX_VALUE-1;  // To account for "+1" in generateKey. 
  
  /**
   * Database specific data.
   */
  protected DBSessionConfiguration configuration = null;
  private Relation      relation = null;
  private DatabaseSession  session = null;

  /**
   * Builds the database session configuration, looks up the relation
   * holding the high values and creates a new database session.
   */
  public HiLoKeyGenerator()
  {
    // Build config
    try
    {
      configuration = new DBSessionConfiguration("resources/db/persist/uid/hilo/dbsession.xml");
    }
    catch (Exception e)
    {
      String err = logger.error(375, e);
      // A missing configuration throws Error, not an exception, so construction fails hard.
      throw new Error(err);
    }
    
    Schema schema = configuration.getSchema();
    relation = schema.lookupRelationByRefName(RELATION_NAME);
    if ( relation == null )
    {
      String err = logger.error(376);
      // The same applies when the relation is missing from the schema.
      throw new Error(err);
    }

    // Create a new session
    session = configuration.buildSession();
  }

  /**
   * An implementation of the actual key generation step that uses the
   * HiLoTable described above.
   */
  public long generateKey() 
  {
    long theHigh;
    int theLow;
    
    // Must use sync here, otherwise we will have duplicates
    synchronized(this)
    { 
      if ( lo > maxLo)
      {
        long hival = lookupAndIncrementHighID();
        lo = 0;
        // The multiplication is done in long. For example, hival 2 gives hi 4294967294 and keys
        // 4294967295 to 6442450941; hival 3 then starts at 6442450942, so blocks neither overlap
        // nor leave gaps.
        hi = hival * (Integer.MAX_VALUE);
      }
      
      // Copy out the values; lo starts at 1
      theHigh = hi;
      // The increment stays inside the lock so that no two threads get the same lo for one hi. The
      // first key of a block is hi+1.
      theLow = ++lo;
    } // end sync
    
    // The addition uses the local copies, so it can safely run outside the lock.
    return theHigh + theLow;
  }

  /**
   * Returns the current Hi id and increments it in the database in a thread
   * safe manner.
   * If no value is present, one is inserted with value zero.
   * Then SELECT/UPDATE is repeated till success.
   * <p>
   * Once the HighID reaches {@link Integer#MAX_VALUE}, it is set back to 1.
   */
  public synchronized int lookupAndIncrementHighID()
  {
    GenericConnection cConnection = null;
    int highID = -1;
    int rc = 0;
    
    try
    {
      if (session == null)
        session = configuration.buildSession();
      cConnection = session.getConnection();
    
      this.validateOrCreateTable(cConnection);
      
      do
      {
        // Select value
        highID = lookupHighID(cConnection, relation);
        
        // -1 is returned only when the select finds no row, so the row is created with 0.
        if (highID == -1)
        {
          // Could be insert
          highID = insertHighID(cConnection, relation);
        }
  
        // Update
        int tempval=1;	// Skip invalid uid and resume from 1
        
        // Example: a stored 2147483647 is written back as 1, and 0 is used only by the initial
        // insert.
        if(highID==Integer.MAX_VALUE)
          tempval=1;
        else
          tempval=highID+1;
        
        // The new value is bound before the old one. A count of 0 means the row no longer held
        // highID, so the loop selects again.
        rc = updateHighID(cConnection, relation, highID, tempval); 
  
      }
      while(rc == 0);

      // The increment is committed only after an update succeeded. The insert was already
      // committed on its own.
      cConnection.commit();

      if(logger.isDebug1On()) logger.debug1("HiLo Key Generator returning new Hi value - "+ highID); 
      close(cConnection);
      return highID;
    } // try
    catch(Exception e)
    {
      // After any failure, the session is closed and set to null; the next call builds a new
      // session.
      if (cConnection != null)
      {
        try 
        {
          // A failing rollback is ignored so that the connection and session are still closed.
          cConnection.rollback();
        } 
        catch (ConnectionException ee) {} 
        close(cConnection);
      }

      if (session != null)
      {
        session.close();
        session = null;
      }
      
      String err = logger.error(377, e);
      throw new Error(err);
    } // catch 
  }

  /**
   * Abstracted query step for the obtainment of the current high ID. 
   */
  private int lookupHighID(GenericConnection connection, Relation rel) throws Exception
  {
    // Generate our query
    Query  query = rel.lookupQuery(SELECT_QUERY_NAME);
    if ( ( query == null ) || 
         ( query.getQuery() == null ) || 
         ( query.getQuery().length() == 0 ))
    {
      String msg = logger.error(378, new Object[]{SELECT_QUERY_NAME});
      throw new IllegalArgumentException(msg);
    }
    
    // Select
    Statement  statement = null;
    ResultSet  result = null; 
    try
    {
      statement = connection.getStatement();
      result =  statement.executeQuery(query.getQuery());
      
      // An empty table is reported as -1 rather than as an exception.
      if (!result.next() )
        return -1;
      
      // Grab value back and return
      return result.getInt(1);
    }
    finally
    {	
      close(result);
      close(statement);
    }
  }
  
  /**
   * Abstracted query implementer that does a minimilistic INSERT
   */
  private int insertHighID(GenericConnection cconn, Relation relation) throws Exception
  {
    Query  insert = relation.lookupQuery(INSERT_QUERY_NAME );
    if (( insert == null ) ||
        ( insert.getQuery() == null ) ||
        ( insert.getQuery().length() == 0 ))
    {
      String msg = logger.error(378, new Object[]{INSERT_QUERY_NAME});
      throw new IllegalArgumentException(msg);
    }

    PreparedStatement  stmt = null;
    int value = 0;
    try 
    {
      //not using caching here, since not used often 
      stmt =  cconn.getPreparedStatement(insert.getQuery());
      // The row starts at 0. That value is returned without reading it back, and the caller's
      // update then moves it to 1.
      stmt.setInt(1,value);
      stmt.executeUpdate();
      cconn.commit();
    }
    finally 
    {
      close(stmt);
    }

    return value;
  }
 
  /**
   * Abstracted UPDATE statement handler.
   */
  private int updateHighID(GenericConnection cconn, Relation relation, int oldId, int newId) throws Exception 
  {
    Query  update  = relation.lookupQuery(UPDATE_QUERY_NAME);
    if (( update == null ) || (update.getQuery() == null) ||
        ( update.getQuery().length() == 0 ))
    {
      String msg = logger.error(378, new Object[]{UPDATE_QUERY_NAME});
      throw new IllegalArgumentException(msg);
    }

    PreparedStatement  stmt = null;
    try 
    {
      //not using caching here, since not used often 
      stmt =  cconn.getPreparedStatement(update.getQuery());
      // Parameter order (new, then old) must match the placeholders of the UpdateHighID query.
      stmt.setInt(1,newId );
      stmt.setInt(2,oldId);
      return stmt.executeUpdate();
    }
    finally 
    {
      close(stmt);
    }
  }

  /** 
   * Closes the given connection.
   * 
   * @param connection 
   *     The connection to close -- may be null.
   */
  public void close(GenericConnection connection) 
  {
    if (connection == null) 
      return;
    
    connection.close();
  }

  /**
   * Closes the given statement.
   * @param statement 
   *   The statement to close.  This can be null.
   */
  public void close(Statement statement) 
  {
    if (statement == null) return;

    try 
    {
      statement.close();
    } 
    catch (SQLException ex) 
    {
      // Close errors are only logged, so cleanup never throws.
      logger.error(339);
    }
  }

  /**
   * Loads the "HILO" hi - low id pairs from the database.
   * 
   * @param generatorId
   *     A string representing an object (client) type of an specific instance.
   *     
   * @return 
   *     An array of size 2 containing the pair of hi-lo ids.
   */
  public synchronized int[] loadHiLoData(String generatorId)
  {
    int[] hilo = new int[2];

    hilo[0] = lookupAndIncrementHighID();
    // generatorId is ignored, and every call consumes a new high value from the table.
    hilo[1] = 0; // always set lo to zero
      
    return hilo;
  }
    
  /**
   * Does nothing.
   *     
   * @param generatorId
   *     A string representing an object (client) type of an specific instance.
   *        
   * @param high 
   *     The "high" number.
   * @param low 
   *     The "low" number.
   */
  public synchronized void saveHiLoData(String generatorId, int high, int low)
  {
    // Nothing needs saving: lookupAndIncrementHighID has already stored the next high value.
    return;
  }

  /**
   * Closes the given result set.
   * @param results 
   *   The result set to close. This can be null.
   */
  protected void close(ResultSet results) 
  {
    if (results == null) return;

    try 
    {
      results.close();
    } 
    catch (SQLException ex) 
    {
      logger.error(340);
    }
  }



  private void validateOrCreateTable(GenericConnection cconn)
  {
    AutoTableCreator atc = new AutoTableCreator();

    try 
    {
      // Validation failures are only logged; a table problem surfaces later when the queries run.
      atc.validate(cconn, relation);
    } 
    catch (SQLException e) 
    {
      logger.error(348,e);
    } 
    catch (ConnectionException e) 
    {
      logger.error(348,e);
    }
  }
  
  public static void main(String args[]) {
    try {    
      HiLoKeyGenerator gen = new HiLoKeyGenerator();
      for (int i=0; i < Integer.MAX_VALUE; i++)    
      {
        long key = gen.generateKey();
        System.out.println("Key: " + key);
      }
    }      
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

}
