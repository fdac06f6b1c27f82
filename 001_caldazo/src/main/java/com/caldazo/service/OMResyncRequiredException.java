package com.caldazo.service;

import com.caldazo.service.spi.transfer.EntityKey;

/**
 * Thrown on an attempted authoritative update with a state out of
 * sync with the server.
 */
public class OMResyncRequiredException extends com.caldazo.service.OMUpdateException {
    private EntityKey key;

    /**
     * Returns null when no key was supplied or the no-argument constructor was used.
     */
    public EntityKey getEntityKey() {
	return key;
    }

    /**
     * No-argument constructor.
     */
    public OMResyncRequiredException() {
    }

    /**
     * Construct a resync required exception.
     *
     * <p>
     *	@param staleObjectKey key of entity whose state is out of sync.
     *
     *	@param reason A string describing the reason why the exception
     *	occurred.
     * </p>
     */
    public OMResyncRequiredException(EntityKey staleObjectKey, String reason) {
	super(reason);
	if (staleObjectKey != null) {
	    // Stores the result of clone(), not the caller's key object; a null key stays null.
	    key = (EntityKey)staleObjectKey.clone();
	} else {
	    key = null;
	}
    }
}
