package com.caldazo.om.exceptions;

import com.caldazo.om.common.EntityKey;

/**
 * Update exception signalling that the state of an object is stale and must be resynchronized. It carries a copy of
 * the key of the stale object.
 */
public class ResyncRequiredException extends UpdateException {

    private EntityKey key;

    public EntityKey getEntityKey () {
        return key;
    }

    public ResyncRequiredException () {
        super();
    }

    public ResyncRequiredException (EntityKey staleObjectKey, String message) {
        super(message);
        if (staleObjectKey != null) {
            // Cloned so that later changes to the caller's key do not alter the key this exception
            // reports. A null key stays null.
            key = (EntityKey) staleObjectKey.clone();
        } else {
            key = null;
        }
    }
}
