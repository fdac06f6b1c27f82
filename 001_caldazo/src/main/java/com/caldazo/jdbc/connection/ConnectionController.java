package com.caldazo.jdbc.connection;

import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.session.Session;
import com.caldazo.log.spi.CTLogger;

/**
 * Runs a piece of work on a connection of a session: takes a connection, runs the work, commits,
 * and gives the connection back. A failed run is rolled back.
 */
public abstract class ConnectionController {

    protected final Session session;

    protected final CTLogger category;

    public ConnectionController(Session session, CTLogger category) {
        this.session = session;
        this.category = category;
    }

    public abstract void run(GenericPoolConnection connection) throws ConnectionException;

    public void execute() throws ConnectionException, PoolException {
        GenericPoolConnection connection = session.getConnection(PoolType.write);
        try {
            run(connection);
            connection.commit();
        } catch (ConnectionException e) {
            try {
                connection.rollback();
            } catch (ConnectionException ignored) {
                category.error(ignored);
            }
            throw e;
        } finally {
            connection.release();
        }
    }
}
