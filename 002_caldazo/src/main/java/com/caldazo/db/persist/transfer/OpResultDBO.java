package com.caldazo.db.persist.transfer;

import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

/**
 * A database result class that maps the content of a database object.
 * This object is filled by the database in response to a database
 * operation.
 */
public final class OpResultDBO extends BaseDBO
{
  /**
   * The name of the procedure parameter to bind with this 
   * object.
   * <p>
   * Use this field to bind this object as a procedure output
   * parameter, in a CallableStatement.
   */
  public final static String OP_RESULT_PROCPARM = "result";

  /**
   * The name of the procedure parameter to bind with a table of result for the
   * whole bulk operation.
   * <p>
   * Use this field to bind this object as a procedure output parameter, in a 
   * CallableStatement.
   */
  public final static String BULK_RESULT_PROCPARM = "bulkresult";

  /**
   * The source database object against which the SQL operation was performed.
   */
  private String srcObject = "";

  /**
   * The number of rows that were affected by the SQL operation.
   */
  private long nbRows = 0;

  /**
   * A message returned by the database.
   */
  private String message = "";

  /**
   * The error code (if present).
   */
  private long sqlCode = 0;

  /**
   * The operation type that was performed.
   */
  private short operationType = 0;

  /**
   * The default constructor to construct from an SQL reference.
   */
  public OpResultDBO()
  {
    super("op-result");
  }

  /**
   * @return Returns the srcObject.
   */
  public final String getSrcObject()
  {
    return srcObject;
  }

  /**
   * @return Returns the nbRows.
   */
  public final long getNbRows()
  {
    return nbRows;
  }

  /**
   * @return Returns the message.
   */
  public final String getMessage()
  {
    return message;
  }

  /**
   * @return Returns the operationType.
   */
  public final long getOperationType()
  {
    // The stored short is widened to long here.
    return operationType;
  }

  /**
   * @return Returns the SQL error code (if any).
   */
  public final long getSqlCode()
  {
    return sqlCode;
  }

  /**
   * Reads the SQL values into this object.
   */
  public final void readSQL(SQLInput stream, String typeName) throws SQLException
  {
    // The read order (type, rows, code, source, message) must follow the SQL type's attributes.
    // Each wasNull check must come straight after its own read, since it reports only the last
    // value read.
    operationType = stream.readShort();
    if (stream.wasNull())
    {
      // A SQL NULL becomes UNSPECIFIED (0) rather than relying on the primitive default.
      operationType = IdentifiableDBO.UNSPECIFIED;
    }

    nbRows = stream.readLong();
    if (stream.wasNull())
    {
      nbRows = 0;
    }

    sqlCode = stream.readLong();
    if (stream.wasNull())
    {
      sqlCode = 0;
    }

    srcObject = stream.readString();
    if (stream.wasNull())
    {
      // A missing source shows as "?" while a missing message stays empty, so toString can tell an
      // absent source from an empty one.
      srcObject = "?";
    }

    message = stream.readString();
    if (stream.wasNull())
    {
      message = "";
    }
  }

  /**
   * This object is not meant to be mapped into an SQL stream.
   */
  public final void writeSQL(SQLOutput stream) throws SQLException
  {
    // This object is read-only. Writing fails with an unchecked exception instead of SQLException.
    throw new RuntimeException("OpResultDBO cannot be written to SQL stream.");
  }

  /**
   * Use a custom formatted representation for this object.
   */
  public final String toString()
  {
    StringBuffer sb = new StringBuffer("[DB operation result:");
    sb.append("source=");
    sb.append(getSrcObject());
    sb.append(",");

    sb.append("nb rows=");
    sb.append(getNbRows());
    sb.append(",");

    sb.append("SQL code=");
    sb.append(getSqlCode());
    sb.append(",");

    sb.append("message=");
    sb.append(getMessage());
    sb.append(",");

    sb.append("opType=");
    sb.append(getOperationType());
    sb.append("]");

    return sb.toString();
  }
}
