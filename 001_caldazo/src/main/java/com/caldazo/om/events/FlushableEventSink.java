package com.caldazo.om.events;

import com.caldazo.om.exceptions.OMIllegalStateException;

/** An extension of the EventSink interface that
 * further defines the capability for events to
 * be flushed out of the queue.
 */

public interface FlushableEventSink extends EventSink {

    /**
     * Flushes events queued through fireEvent() out of the queue.
     */
    public void flushEvents() throws OMIllegalStateException;
}
