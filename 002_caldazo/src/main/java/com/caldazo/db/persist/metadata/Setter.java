package com.caldazo.db.persist.metadata;

import com.caldazo.db.persist.PersistenceException;

import java.lang.reflect.Method;

/**
 * Writes a bean property through its setter method; numbers are converted to the parameter type.
 */
public class Setter
{
  protected Method method = null;

  public Setter(Method method)
  {
    this.method = method;
  }
  public void set(Object target, Object value) throws PersistenceException
  {
    Class type = method.getParameterTypes()[0];
    if (value instanceof Number)
    {
      Number number = (Number)value;
      if (type == Long.TYPE || type == Long.class)
        value = Long.valueOf(number.longValue());
      else if (type == Integer.TYPE || type == Integer.class)
        value = Integer.valueOf(number.intValue());
      else if (type == Short.TYPE || type == Short.class)
        value = Short.valueOf(number.shortValue());
    }
    try
    {
      method.invoke(target, new Object[] { value });
    }
    catch (Exception e)
    {
      throw new PersistenceException(e);
    }
  }
}
