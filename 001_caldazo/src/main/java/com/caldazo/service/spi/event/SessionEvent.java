package com.caldazo.service.spi.event;

import com.caldazo.service.spi.transfer.EntityValue;

/**
 * Type and entity value are set by separate calls, so an event is complete only after both setters
 * have run.
 */
public interface SessionEvent {

    /**
     * Returns event type.
     *
     * @return Event type
     */
    public int getEventType();

    /**
     * Sets event type
     *
     * @param eventType event type
     */
    public void setEventType(int eventType);

    /**
     * Sets entity value.
     *
     * @param entityValue entity value
     */
    public void setEntityValue(EntityValue entityValue);

    /**
     * Returns entity value.
     *
     * @return The entity value
     */
    public EntityValue getEntityValue();
}
