package com.caldazo.persist.lock;

import com.caldazo.persist.server.Server;

/**
 * Makes locks for use by one thread at a time.
 */
public class UnsyncLockFactory implements LockFactory {

    public Lock makeLock(Server server) {
        return new UnsyncLock(server);
    }
}
