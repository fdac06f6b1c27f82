package com.caldazo.db.jdbc.type.custom;

/**
 * A column type that translates its values to and from a Java class set by the mapping.
 */
public interface TranslationAware
{
  public void setClass(Class translationClass);
}
