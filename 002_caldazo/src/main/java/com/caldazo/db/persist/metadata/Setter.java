/*
 * Wraps one setter Method and calls it with a single argument, turning any reflection or setter
 * failure into PersistenceException.
 */
package com.caldazo.db.persist.metadata;

import com.caldazo.db.persist.PersistenceException;

import java.lang.reflect.Method;

/**
 * Writes a bean property through its setter method.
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
    try
    {
      method.invoke(target, new Object[] { value });
    }
    catch (Exception e)
    {
      // Covers a wrong argument type, access failures and exceptions thrown inside the setter.
      throw new PersistenceException(e);
    }
  }
}
