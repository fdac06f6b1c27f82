package com.caldazo.transaction.common;

/**
 * Identifies the transaction a resource is told to prepare, commit or roll back.
 */
public interface TransactionContext
{
}
