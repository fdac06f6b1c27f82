/*
 * Turns the rows of a query into objects of the mapped class, a batch at a time. getNext advances
 * the ResultSet and calls makeObject per row; makeObject builds a new instance with its
 * no-argument constructor and copies each column to the properties mapped to that column. Reaching
 * the end or any failure closes the ResultSet and drops it, after which every call returns an
 * empty array.
 */
package com.caldazo.db.persist.session.persistent;

import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.metadata.Getter;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.db.persist.metadata.PersistentProperty;
import com.caldazo.db.persist.session.PersistentIterator;
import com.caldazo.util.CompositeTypeResolver;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one object of the mapped class per row: each column is set on every property mapped to
 * it, and a composite property value takes it as its component.
 */
class ResultSetIterator implements PersistentIterator
{
  private ResultSet results = null;
  private PersistentClassDescriptor descriptor = null;

  ResultSetIterator(ResultSet results, PersistentClassDescriptor descriptor)
  {
    this.results = results;
    this.descriptor = descriptor;
  }
  public Object[] getNext(int howMany) throws PersistenceException
  {
    List objects = new ArrayList();
    try
    {
      // Example: five rows read two at a time give 2, 2 and 1 objects; the third call hits the end
      // and releases, so a fourth returns an empty array.
      while (results != null && objects.size() < howMany)
      {
        if (!results.next())
        {
          release();
          break;
        }
        objects.add(makeObject());
      }
    }
    catch (Exception e)
    {
      // The ResultSet is closed before the error leaves, so a failed batch does not hold it open.
      release();
      throw (e instanceof PersistenceException) ? (PersistenceException)e : new PersistenceException(e);
    }
    // The array has the persistent class as its element type, so callers can cast it to that
    // class's array type.
    return objects.toArray((Object[])Array.newInstance(descriptor.getPersistentClass(), objects.size()));
  }
  private Object makeObject() throws Exception
  {
    Object object = descriptor.getPersistentClass().getDeclaredConstructor().newInstance();
    ResultSetMetaData metaData = results.getMetaData();
    for (int column = 1; column <= metaData.getColumnCount(); column++)
    {
      // Columns without any mapped property are skipped.
      String name = metaData.getColumnLabel(column);
      List properties = descriptor.lookupPropertiesByColumn(name);
      if (properties == null)
        continue;
      // The relation is searched in upper case; when it has no field for the column, the driver's
      // default getObject conversion is used instead of the field's type.
      FieldDescriptor field = descriptor.getRelation().lookup(name.toUpperCase());
      Object value = (field == null) ? results.getObject(column) : field.getFieldType().getResult(results, column);
      for (int i = 0; i < properties.size(); i++)
      {
        PersistentProperty property = (PersistentProperty)properties.get(i);
        Getter getter = property.getGetter();
        // A property without a getter is treated as holding no value and goes to its setter.
        Object current = (getter == null) ? null : getter.get(object);
        // A composite value already on the object takes the column by name as a component;
        // otherwise the setter replaces the value, and a property with neither is left alone.
        if (current instanceof CompositeTypeResolver)
          ((CompositeTypeResolver)current).setComponentValue(name, value);
        else if (property.getSetter() != null)
          property.getSetter().set(object, value);
      }
    }
    return object;
  }
  public void release()
  {
    if (results != null)
    {
      try
      {
        results.close();
      }
      catch (SQLException e)
      {
        // Nothing more is read from it.
      }
      results = null;
    }
  }
}
