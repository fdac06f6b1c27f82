package com.caldazo.db.persist.transfer;

import com.caldazo.db.jdbc.type.ActiveTypeSchema;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.sql.SQLData;
import java.sql.SQLException;

/**
 * This class is the base for all Value Objects which have to map a SQL 
 * type.
 * <p>
 * This generic implementation should be used instead of coding and 
 * maintaining the type name resolution for each DBO.
 */
public abstract class BaseDBO implements SQLData
{
  /**
   * Our logger.
   */
  private static final CTLogger LOGGER = 
    LoggingManager.getLogger(BaseDBO.class);

  /**
   * Default value for the SQL type name. 
   */
  private final String type;
  
  /**
   * SQL type name, used to store a cached effective reference to the
   * type. 
   */
  private String sqlTypeName = null;
  
  /**
   * Constructor.
   * @param type SQL unqualified type name
   */
  protected BaseDBO(String type)
  {
    // type is kept unqualified; it is turned into the SQL name only when getSQLTypeName is first
    // called.
    this.type = type;
  }
  
  /**
   * The implementation of this method uses lazy initialization of the SQL type
   * name.
   */
  public String getSQLTypeName() throws SQLException
  {
    // The name is resolved once per instance. A null result is not cached, so the schema would be
    // asked again on the next call.
    if (sqlTypeName == null)
    {
      // Ask the active schema
      ActiveTypeSchema activeSchema = ActiveTypeSchema.getActiveTypeSchema();
      sqlTypeName = activeSchema.resolveSQLName(type);
      // The guard avoids building the message when debug4 is off.
      if(LOGGER.isDebug4On()) LOGGER.debug4("SQLTypeName for " + this.getClass() + " is " + sqlTypeName);
    }
    return sqlTypeName;
  }
}
