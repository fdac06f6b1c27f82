package com.caldazo.db.persist.transfer;

import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

/**
 * This class is the root of identifiable data transfer objects. It represents 
 * an object that is identifiable by its DB-ID. In addition, it also tells the 
 * database that it wants to perform an operation on the object. The allowed 
 * operations are defined below.
 */
public class IdentifiableDBO extends BaseDBO
{
  /**
   * An unspecified operation type.
   */
  public final static short UNSPECIFIED = 0;

  /**
   * The wanted operation is to delete this object from the 
   * database.
   */
  public final static short DELETE = 1;

  /**
   * The wanted operation is to insert this object in the
   * database.
   */
  public final static short INSERT = 2;

  /**
   * The wanted operation is to update this object in the database.
   */
  public final static short UPDATE = 3;

  /**
   * The wanted operation is to fetch the object from the database.
   */
  public final static short FETCH = 4;

  /**
   * The operation type of this identifiable object.
   */
  private short operationType = 0;

  /**
   * Identifiable objects are bound to be mapped in the database
   * with this ID.
   */
  private long id = 0;

  /**
   * Constructor taking the SQL type only.
   */
  public IdentifiableDBO(String type)
  {
    // id stays 0 and operationType stays UNSPECIFIED until set or read from a stream.
    super(type);
  }

  /**
   * A constructor for identifiable data transfer objects.
   * @param type is the SQL unqualified type name
   * @param id is the object unique ID in the database
   * @param opType is the operation that to be performed on the related object
   */
  public IdentifiableDBO(String type, long id, short opType)
  {
    super(type);
    // These setters can be overridden, so a subclass override runs here before that subclass's own
    // fields are initialized.
    setId(id);
    setOperationType(opType);
  }

  /**
   * @return the unique ID of this object.
   */
  public final long getId()
  {
    return this.id;
  }

  /**
   * @param id the unique ID of this object
   */
  public void setId(long id)
  {
    this.id = id;
  }

  /**
   * Changes the operation type of this object.
   * @param operationType The operationType to set.
   */
  public void setOperationType(short operationType)
  {
    this.operationType = operationType;
  }

  /**
   * This method is used to fill up the ID and the operation type from a
   * SQL input stream.
   */
  public void readSQL(SQLInput stream, String typeName) throws SQLException
  {
    // Order and types (long id, then short operation) must match writeSQL and the attribute order
    // of the SQL type. typeName is ignored.
    id = stream.readLong();
    // Any short is accepted here, not only the five constants.
    operationType = stream.readShort();
  }

  /**
   * @return Returns the operationType.
   */
  public final short getOperationType()
  {
    return operationType;
  }

  /**
   * Map this object on an SQL output stream.
   */
  public void writeSQL(SQLOutput stream) throws SQLException
  {
    stream.writeLong(id);
    stream.writeShort(operationType);
  }

  /**
   * this method outputs the operation type belonging to 
   * this identifiable DBO.
   */
  public String toString()
  {
    // Values outside 0 to 4 print as an empty string, the same as UNSPECIFIED.
    switch (operationType)
    {
      case IdentifiableDBO.DELETE:
        return "[DELETE]";

      case IdentifiableDBO.INSERT:
        return "[INSERT]";

      case IdentifiableDBO.UPDATE:
        return "[UPDATE]";

      case IdentifiableDBO.FETCH:
        return "[FETCH]";

      case IdentifiableDBO.UNSPECIFIED:
        return "";
    }

    return "";
  }
}
