package com.caldazo.om.events;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

/** Interface to a publication queue for events.
 */

public interface EventSink {

    /** Publishes an event. */
    public void fireEvent(String hint, Event event)
        throws OMIllegalStateException, OMIllegalArgumentException;
}
