package com.caldazo.db.persist.object;

/**
 * Marks a persistent class that takes part in its create, update and delete.
 */
public interface CRUDCallback
{
}
