package com.caldazo.jdbc.session;

import com.caldazo.jdbc.connection.ConnectionDataSource;
import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolAccess;
import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.relation.dictionary.Schema;

/**
 * A database session as described by a session file: its connection pool and the schema holding
 * the relations of the file.
 */
public class Session {

    protected final PoolAccess pool;

    protected final Schema schema;

    public Session(PoolAccess pool, Schema schema) {
        this.pool = pool;
        this.schema = schema;
    }

    public GenericPoolConnection getConnection(PoolType type) throws PoolException {
        return pool.getConnection(type);
    }

    public ConnectionDataSource getConnectionDataSource() {
        return pool.getConnectionDataSource();
    }

    public Schema getSchema() {
        return schema;
    }
}
