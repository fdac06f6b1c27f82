package com.caldazo.service.category.event;

import com.caldazo.service.category.spi.event.CategoryEvent;
import com.caldazo.service.event.GenericSessionEvent;
import com.caldazo.service.spi.transfer.EntityValue;

public class CategoryEventImpl extends GenericSessionEvent implements CategoryEvent {

    /**
     * Leaves the entity value and event type unset.
     */
    public CategoryEventImpl() {
    }

    /**
     * Construct a category event
     * @param category the Category instance which generated the event
     * @param eventType type of event
     *
     */
    public CategoryEventImpl(EntityValue category, int eventType) {
	// CategoryEventServer uses event type 1 for create, 2 for update and 3 for delete.
	setEntityValue(category);
	setEventType(eventType);
    }
    
}
