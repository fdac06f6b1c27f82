/*
 * Writes mapped objects on one connection with prepared SQL that a formatter for each operation
 * builds from the class descriptor. The first write of a class and operation caches a procedure
 * and its formatter. Later writes reuse both and only read fresh values from the object through
 * the property getters, each converted to its column's type. Subclasses choose the procedure kind
 * and what running it means, such as adding it to a batch. exists and find prepare a new statement
 * on each call, and close closes the cached procedures before the connection.
 */
package com.caldazo.db.persist.peer.prepared;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.procedure.PrecompiledProcedure;
import com.caldazo.db.jdbc.procedure.PrecompiledProcedureFactory;
import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.jdbc.relation.Query;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.metadata.Getter;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.db.persist.metadata.PersistentClassDescriptors;
import com.caldazo.db.persist.metadata.PersistentProperty;
import com.caldazo.db.persist.peer.PersistentPeer;
import com.caldazo.db.persist.sql.prepared.FormatPreparedDeleteSQL;
import com.caldazo.db.persist.sql.prepared.FormatPreparedInsertSQL;
import com.caldazo.db.persist.sql.prepared.FormatPreparedSQL;
import com.caldazo.db.persist.sql.prepared.FormatPreparedSelectSQL;
import com.caldazo.db.persist.sql.prepared.FormatPreparedUpdateSQL;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes mapped objects with prepared statements on one connection. Each (class, operation) keeps
 * one procedure; subclasses decide how a procedure runs and how the transaction ends.
 */
public abstract class PreparedPeer implements PersistentPeer
{
  protected CTLogger category = LoggingManager.getLogger(getClass());
  /**
   * Shared by every cached procedure, each of which prepares its statement on it when first run.
   */
  protected GenericConnection connection = null;
  protected PersistentClassDescriptors classDescriptors = null;
  /**
   * Procedure and column names of each statement, by class name and operation.
   */
  private Map statements = new HashMap();

  /**
   * Each peer keeps its own procedure cache, so prepared statements are not shared between peers.
   */
  public PreparedPeer(GenericConnection connection, PersistentClassDescriptors classDescriptors)
  {
    this.connection = connection;
    this.classDescriptors = classDescriptors;
  }
  /**
   * Called only the first time a given class and operation are written.
   */
  protected abstract PrecompiledProcedureFactory getPrecompiledProcedureFactory();
  /**
   * Receives values in the order of the formatter's names, which is the order of the procedure's
   * '?' marks.
   */
  protected abstract void executeProcedure(PrecompiledProcedure procedure, Object[] values)
      throws PersistenceException;
  public void insert(Object object) throws PersistenceException
  {
    write(object, "insert", new FormatPreparedInsertSQL());
  }
  public void update(Object object) throws PersistenceException
  {
    write(object, "update", new FormatPreparedUpdateSQL());
  }
  public void delete(Object object) throws PersistenceException
  {
    write(object, "delete", new FormatPreparedDeleteSQL());
  }
  public boolean exists(Object object) throws PersistenceException
  {
    // An unmapped class fails here with PersistenceException.
    PersistentClassDescriptor descriptor = classDescriptors.lookup(object.getClass());
    FormatPreparedSelectSQL format = new FormatPreparedSelectSQL();
    String sql = format.formatStatement(descriptor);
    try
    {
      PreparedStatement statement = connection.getPreparedStatement(sql);
      try
      {
        // Only the first value is bound, so the select formatter's first name is taken as the key
        // column.
        Object[] values = values(descriptor, format, object);
        statement.setObject(1, values[0]);
        ResultSet results = statement.executeQuery();
        // True when at least one row matches; the result set closes with the statement in the
        // finally block.
        return results.next();
      }
      finally
      {
        statement.close();
      }
    }
    catch (SQLException e)
    {
      throw new PersistenceException(e, e.getSQLState());
    }
  }
  /**
   * Runs a named query of the class's relation; the statement closes with the result set.
   */
  public ResultSet find(Class clazz, String queryName, Object[] args) throws PersistenceException
  {
    Query query = classDescriptors.lookup(clazz).getRelation().lookupQuery(queryName);
    if (query == null)
    {
      throw new PersistenceException("No query " + queryName + " for " + clazz.getName());
    }
    PreparedStatement statement = null;
    try
    {
      statement = connection.getPreparedStatement(query.getQuery());
      // A null args array binds nothing, for queries without parameters.
      for (int i = 0; args != null && i < args.length; i++)
      {
        statement.setObject(i + 1, args[i]);
      }
      // The caller owns the returned result set, and closing it also closes this statement.
      statement.closeOnCompletion();
      return statement.executeQuery();
    }
    catch (SQLException e)
    {
      // A failure here means no result set reaches a caller, so the statement is closed on this
      // path.
      if (statement != null)
      {
        try
        {
          statement.close();
        }
        catch (SQLException ignored)
        {
        }
      }
      throw new PersistenceException(e, e.getSQLState());
    }
  }
  private void write(Object object, String operation, FormatPreparedSQL format)
      throws PersistenceException
  {
    PersistentClassDescriptor descriptor = classDescriptors.lookup(object.getClass());
    // The class name is joined to the operation, so insert, update and delete of one class keep
    // separate procedures.
    String key = descriptor.getClassName() + ":" + operation;
    Statement statement = (Statement)statements.get(key);
    if (statement == null)
    {
      statement = new Statement();
      statement.procedure = getPrecompiledProcedureFactory().makeProcedure(format.formatStatement(descriptor));
      // The stored formatter is the one whose formatStatement ran, so its names match the
      // procedure's marks; the formatter passed in on later calls is not used.
      statement.format = format;
      statements.put(key, statement);
    }
    executeProcedure(statement.procedure, values(descriptor, statement.format, object));
  }
  /**
   * The values of the columns a formatter bound, read from the object. The primary key column
   * takes the pkuid property, any other column the first property mapped to it.
   */
  private Object[] values(PersistentClassDescriptor descriptor, FormatPreparedSQL format, Object object)
      throws PersistenceException
  {
    String[] names = format.getNames();
    FieldDescriptor[] fields = format.getFieldDescriptors();
    PersistentProperty pkuid = descriptor.getPKUIDProperty();
    int count = 0;
    // names may end in nulls, and count stops at the first one, so ["PKUID", "NAME", null] gives
    // two values.
    while (count < names.length && names[count] != null)
      count++;
    Object[] values = new Object[count];
    for (int i = 0; i < count; i++)
    {
      PersistentProperty property = pkuid;
      // The key column is matched without regard to case; any other column takes the first
      // property the descriptor maps to it.
      if (!names[i].equalsIgnoreCase(pkuid.getColumnName()))
      {
        property = (PersistentProperty)descriptor.lookupPropertiesByColumn(names[i]).get(0);
      }
      Getter getter = property.getGetter();
      // A property without a getter yields null, and a composite value gives the component for
      // this column.
      Object value = (getter == null) ? null : getter.get(object, names[i]);
      // For example, an Integer 5 read for a NUMBER column becomes Long 5, and a VARCHAR2 column
      // gets the value's toString.
      values[i] = (value == null) ? null : fields[i].getFieldType().toValue(value);
    }
    return values;
  }
  /**
   * Closes the procedures and hands the connection back.
   */
  public void close()
  {
    Iterator iterator = statements.values().iterator();
    while (iterator.hasNext())
    {
      ((Statement)iterator.next()).procedure.close();
    }
    // Cleared so that a later write builds new procedures instead of running closed ones.
    statements.clear();
    connection.close();
  }
  /**
   * A procedure and the formatter that wrote its SQL.
   */
  private static class Statement
  {
    PrecompiledProcedure procedure = null;
    FormatPreparedSQL format = null;
  }
}
