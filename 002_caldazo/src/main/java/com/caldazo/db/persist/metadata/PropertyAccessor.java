package com.caldazo.db.persist.metadata;

import java.lang.reflect.Method;

/**
 * Finds the public bean accessors of a property.
 */
public class PropertyAccessor
{
  public static Getter getGetterOrNull(Class clazz, String property)
  {
    Method method = findGetter(clazz, property);
    return (method == null) ? null : new Getter(method);
  }
  /**
   * When set is overloaded, the one taking the getter's type wins.
   */
  public static Setter getSetterOrNull(Class clazz, String property)
  {
    Method getter = findGetter(clazz, property);
    String name = "set" + capitalize(property);
    Method[] methods = clazz.getMethods();
    Method found = null;
    for (int i = 0; i < methods.length; i++)
    {
      if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == 1)
      {
        if (found == null || (getter != null && methods[i].getParameterTypes()[0] == getter.getReturnType()))
          found = methods[i];
      }
    }
    return (found == null) ? null : new Setter(found);
  }
  private static Method findGetter(Class clazz, String property)
  {
    String capitalized = capitalize(property);
    try
    {
      return clazz.getMethod("get" + capitalized, (Class[])null);
    }
    catch (NoSuchMethodException e)
    {
      try
      {
        Method method = clazz.getMethod("is" + capitalized, (Class[])null);
        return (method.getReturnType() == Boolean.TYPE) ? method : null;
      }
      catch (NoSuchMethodException ee)
      {
        return null;
      }
    }
  }
  private static String capitalize(String property)
  {
    return Character.toUpperCase(property.charAt(0)) + property.substring(1);
  }
}
