package com.caldazo.db.persist.peer;

/**
 * A peer factory for procedural sessions.
 */
public interface ProceduralPeerFactory
{
}
