package com.caldazo.persist.peer;

/**
 * Takes back a peer its user has finished with.
 */
public interface PeerReleaseListener {

    public void release(PersistentPeer peer);
}
