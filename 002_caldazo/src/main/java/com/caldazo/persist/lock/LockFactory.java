package com.caldazo.persist.lock;

import com.caldazo.persist.server.Server;

/**
 * Makes the lock of a session.
 */
public interface LockFactory {

    public Lock makeLock(Server server);
}
