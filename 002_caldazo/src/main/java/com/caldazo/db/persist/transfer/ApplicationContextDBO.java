package com.caldazo.db.persist.transfer;

import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

/**
 * This class is a value object used to record an application context,
 * identified by a service ID, in persistent operations in the database.
 * <p>
 * The SQL type name is cached in a static field and lazily initialized
 * when it is first used, so that the active schema is only queried once.
 */
public final class ApplicationContextDBO extends BaseDBO
{
  /**
   * A cached SQL type name shared by all instances.
   */
  private static String sqlTypeName = null;

  /**
   *  The service type written to the SQL stream.
   */
  private static final int SERVICE_OM_TYPE = 1;
  /**
   * This stays -1 unless the int constructor or readSQL sets it.
   */
  private int              serviceId       = -1;
  
  /**
   * The name of the procedure parameter to bind with this object.
   * <p>
   * Use this field to bind this object as a procedure output parameter, in a
   * CallableStatement.
   */
  public static final String APP_CONTEXT_PROCPARM = "appContext";

  /**
   * The default constructor.
   */
  public ApplicationContextDBO()
  {
    super("appl-context");
  }

  /**
   * A constructor.
   * @param serviceId  The OM service ID.
   */
  public ApplicationContextDBO(int serviceId)
  {
    super("appl-context");
    this.serviceId = serviceId;
  }

  /**
   * @return the service's OM ID.
   */
  public final int getServiceId()
  {
    return this.serviceId;
  }

  /**
   * @return the service type.
   */
  public final int getServiceType()
  {
    return SERVICE_OM_TYPE;
  }

  /**
   * The implementation of this method uses lazy initialization of the SQL type
   * name.
   */
  public String getSQLTypeName() throws SQLException
  {
    // The check runs without a lock, so concurrent first calls may each query the schema; the last
    // write to the shared static wins.
    if (sqlTypeName == null)
    {
      sqlTypeName = super.getSQLTypeName();
    }
    return sqlTypeName;
  }

  /**
   * Reads the service ID from a SQL input stream.
   */
  public void readSQL(SQLInput stream, String typeName) throws SQLException
  {
    // The service type comes first and is skipped
    stream.readInt();
    // The reads must follow the order writeSQL uses: type first, then id. The type read above is
    // discarded and never compared with SERVICE_OM_TYPE.
    this.serviceId = stream.readInt();
  }

  /**
   * Write the content of this object to a SQL Output stream.
   */
  public void writeSQL(SQLOutput stream) throws SQLException
  {
    // The constant type 1 always precedes the id, matching the two reads in readSQL.
    stream.writeInt(SERVICE_OM_TYPE);
    stream.writeInt(this.serviceId);
  }

  /**
   * Simple debug message on this object.
   */
  public String toString()
  {
    return "Application persistence context for service " + serviceId;
  }
}
