package com.caldazo.om.events;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.io.Serializable;

/**
 * An <i>EventManager</i> that provides publication
 * and subscription capabilities.
 */

public interface EventManager extends Serializable {

    /** Adds an event listener for publishing messages to.
     * @param listener <code>EventListener</code> to add.
     * @throws OMIllegalArgumentException if <code>EventListener</code> is invalid or <code>null</code>.
     * @throws OMIllegalStateException if this action cannot be executed.
     */ 
    public void register(EventListener listener) throws OMIllegalArgumentException, OMIllegalStateException;

    /** Removes a listener.
     * @param listener <code>EventListener</code>
     * @throws OMIllegalArgumentException must be valid.
     * @throws OMIllegalStateException must have already been added.
     */ 
    public void unregister(EventListener listener) throws OMIllegalArgumentException, OMIllegalStateException;

    /** Gets the EventSink through which events are published.
     * @return EventSink instance
     * @throws OMIllegalStateException if this action cannot be executed.
     */ 
    public EventSink getEventSink() throws OMIllegalStateException;
    
    /** Terminate/shutdown and deallocate any resources for this EventManager. 
     * @throws OMIllegalStateException if this action cannot be executed.
     */
    public void release() throws OMIllegalStateException; 
}
