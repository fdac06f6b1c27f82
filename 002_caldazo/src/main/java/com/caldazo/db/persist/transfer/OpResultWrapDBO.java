package com.caldazo.db.persist.transfer;

import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

/**
 * This class is a DBO mapped on a wrapper SQL type around an
 * {@link OpResultDBO}.
 * <p>
 * The SQL type name is cached in a static field and lazily initialized
 * when it is first used, so that the active schema is only queried once.
 */
public final class OpResultWrapDBO extends BaseDBO
{
  /**
   * A cached SQL type name shared by all instances.
   */
  private static String sqlTypeName = null;
  
  /**
   * The OpResultDBO that this object wraps.
   */
  private OpResultDBO opResult = null;

  /**
   * This constructor does not perform any work.
   */
  public OpResultWrapDBO()
  {
    // opResult stays null until readSQL fills it.
    super("op-result-wrap");
  }

  /**
   * Wraps the given object into an instance of this class.
   */
  public OpResultWrapDBO(OpResultDBO opRes)
  {
    super("op-result-wrap");
    this.opResult = opRes;
  }

  /**
   * Writing objects of this class is not allowed.
   */
  public final void writeSQL(SQLOutput stream) throws SQLException
  {
    throw new RuntimeException("OpResultWrapDBO cannot be written to SQL stream.");
  }

  /**
   * Reads data into the opResult field.
   * We do not (and can not !) check the SQL type of the opResult
   * object
   */
  public final void readSQL(SQLInput stream, String typeName) throws SQLException
  {
    // JDBC returns a generic Struct unless the connection's type map binds the nested type to
    // OpResultDBO. Otherwise this cast throws ClassCastException.
    opResult = (OpResultDBO) stream.readObject();
  }

  /**
   * The implementation of this method uses lazy initialization of the SQL type
   * name.
   */
  public final String getSQLTypeName() throws SQLException
  {
    // This static cache is checked without a lock, so concurrent first calls may each resolve the
    // name.
    if (sqlTypeName == null)
    {
      sqlTypeName = super.getSQLTypeName();
    }
    return sqlTypeName;
  }
}
