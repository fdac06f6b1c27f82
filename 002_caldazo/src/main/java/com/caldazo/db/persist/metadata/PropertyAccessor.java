/*
 * Finds bean accessors by reflection over public methods and returns null when none fits.
 */
package com.caldazo.db.persist.metadata;

import java.lang.reflect.Method;

/**
 * Finds the public bean accessors of a property.
 */
public class PropertyAccessor
{
  public static Getter getGetterOrNull(Class clazz, String property)
  {
    try
    {
      // Needs a public no-argument getX: "name" looks up getName, and a getter that starts with
      // "is" is not found.
      return new Getter(clazz.getMethod("get" + capitalize(property), (Class[])null));
    }
    catch (NoSuchMethodException e)
    {
      return null;
    }
  }
  public static Setter getSetterOrNull(Class clazz, String property)
  {
    String name = "set" + capitalize(property);
    Method[] methods = clazz.getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      // Takes the first public setX with one parameter; getMethods returns methods in no set
      // order, so overloaded setters may resolve to either one.
      if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == 1)
        return new Setter(methods[i]);
    }
    return null;
  }
  private static String capitalize(String property)
  {
    // An empty property name throws StringIndexOutOfBoundsException here.
    return Character.toUpperCase(property.charAt(0)) + property.substring(1);
  }
}
