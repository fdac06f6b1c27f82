package com.caldazo.db.jdbc.type.custom;

/**
 * Implemented by a property class that picks the translation class per column through a public
 * static Class getClassFromDbField(String) method.
 */
public interface TranslationClassResolver
{
  public static final Class[] RESOLUTION_METHOD_PARMS = new Class[] { String.class };
}
