package com.caldazo.jdbc.pool;

import com.caldazo.jdbc.connection.ConnectionDataSource;
import com.caldazo.jdbc.connection.GenericPoolConnection;

import java.sql.SQLException;
import java.util.LinkedList;

/**
 * A bounded pool of connections to one data source. A connection is opened when none is idle and
 * fewer than the pool size are out; otherwise the caller waits until one is released. Closed
 * connections are dropped when they come back.
 */
public class PoolAccess {

    protected final ConnectionDataSource dataSource;

    protected final int size;

    protected final LinkedList idle = new LinkedList();

    protected int open = 0;

    public PoolAccess(ConnectionDataSource dataSource, int size) {
        this.dataSource = dataSource;
        this.size = size < 1 ? 1 : size;
    }

    public ConnectionDataSource getConnectionDataSource() {
        return dataSource;
    }

    public synchronized GenericPoolConnection getConnection(PoolType type) throws PoolException {
        while (true) {
            while (!idle.isEmpty()) {
                GenericPoolConnection connection = (GenericPoolConnection) idle.removeFirst();
                if (!connection.isClosed()) {
                    return connection;
                }
                open--;
            }
            if (open < size) {
                try {
                    GenericPoolConnection connection = new GenericPoolConnection(this, dataSource.getConnection());
                    open++;
                    return connection;
                } catch (SQLException e) {
                    throw new PoolException(e);
                }
            }
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new PoolException(e);
            }
        }
    }

    public synchronized void release(GenericPoolConnection connection) {
        if (connection.isClosed()) {
            open--;
        } else if (!idle.contains(connection)) {
            idle.addLast(connection);
        }
        notifyAll();
    }
}
