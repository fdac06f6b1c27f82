package com.caldazo.service.spi.event;

import com.caldazo.service.OMException;

/**
 * unregister takes the same stream, callback and mask as register, so a caller must keep all three
 * to undo a registration.
 */
public interface SessionEventRegistry {

    /**
     * Register for session notifications. <code>eventTypes</code> is a bit
     * mask.
     *
     * @param stream Stream URN
     * @param callback Callback to be notified
     * @param eventTypes Bit mask
     * @exception OMException Something went wrong while registering.
     */
    public void register(String stream,
            SessionEventCallback callback, int eventTypes)
            throws OMException;

    /**
     * Unregister for session notifications.
     *
     * @param stream Stream URN
     * @param callback Callback to be removed
     * @param eventTypes Bit mask
     * @exception OMException Something went wrong while unregistering.
     */
    public void unregister(String stream,
            SessionEventCallback callback, int eventTypes)
            throws OMException;
}
