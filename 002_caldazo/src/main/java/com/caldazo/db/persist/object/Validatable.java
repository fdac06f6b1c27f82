package com.caldazo.db.persist.object;

/**
 * Marks a persistent class that validates its own state.
 */
public interface Validatable
{
}
