package com.caldazo.db.persist.metadata;

import com.caldazo.db.persist.PersistenceException;
import com.caldazo.util.CompositeTypeResolver;

import java.lang.reflect.Method;

/**
 * Reads a bean property through its getter method.
 */
public class Getter
{
  protected Method method = null;

  public Getter(Method method)
  {
    this.method = method;
  }
  public Method getMethod()
  {
    return method;
  }
  public Object get(Object target) throws PersistenceException
  {
    try
    {
      return method.invoke(target, (Object[])null);
    }
    catch (Exception e)
    {
      throw new PersistenceException(e);
    }
  }
  /**
   * The value of one column: a composite property value gives the component of that column.
   */
  public Object get(Object target, String column) throws PersistenceException
  {
    Object value = get(target);
    if (value instanceof CompositeTypeResolver)
    {
      return ((CompositeTypeResolver)value).getComponentValue(column);
    }
    return value;
  }
}
