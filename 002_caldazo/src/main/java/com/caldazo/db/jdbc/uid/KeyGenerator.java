package com.caldazo.db.jdbc.uid;

/**
 * Source of unique numeric keys.
 */
public interface KeyGenerator
{
  public long generateKey();
}
