package com.caldazo.service.spi.event;

import java.io.Serializable;

/**
 * Callback interface that has to be implemented by the listeners for session
 * events. There 3 different type of callbacks: - entity creating - entity
 * changing - entity removing An entity session can implement all of these
 * interfaces
 */

public interface SessionEventCallback extends Serializable, SessionEventStatus {

    /**
     * Called when an event occures
     *
     * @param event Session event object, containing event type and entity value
     */
    public void onEvent(SessionEvent event);
}
