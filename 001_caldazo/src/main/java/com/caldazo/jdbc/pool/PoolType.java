package com.caldazo.jdbc.pool;

/**
 * The use a pooled connection is taken for.
 */
public enum PoolType {
    write
}
