package com.caldazo.persist.lock;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.server.Server;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.transaction.common.TransactionException;

import java.util.ArrayList;
import java.util.List;

/**
 * A lock for use by one thread at a time. Save runs every claimed persistent's change on one peer
 * and commits; if anything fails, the peer is rolled back and the changes are aborted.
 */
public class UnsyncLock implements Lock {

    protected final Server server;

    protected final List persistents = new ArrayList();

    public UnsyncLock(Server server) {
        this.server = server;
    }

    public void add(Persistent persistent) {
        if (!persistents.contains(persistent)) {
            persistents.add(persistent);
        }
    }

    public void save() throws PersistenceException, TransactionException {
        PersistentPeer peer = server.getPeer();
        try {
            peer.prePrepare();
            for (int i = 0; i < persistents.size(); i++) {
                ((Persistent) persistents.get(i)).execute(peer);
            }
            peer.postPrepare();
            peer.commit();
        } catch (PersistenceException | TransactionException e) {
            try {
                peer.rollback();
            } catch (TransactionException ignored) {
                // the first failure is the one reported
            }
            abort();
            throw e;
        } finally {
            peer.release();
        }
        for (int i = 0; i < persistents.size(); i++) {
            ((Persistent) persistents.get(i)).commit();
        }
    }

    public void abort() {
        for (int i = 0; i < persistents.size(); i++) {
            ((Persistent) persistents.get(i)).abort();
        }
    }

    public void release() {
        for (int i = 0; i < persistents.size(); i++) {
            ((Persistent) persistents.get(i)).unlock(this);
        }
        persistents.clear();
    }
}
