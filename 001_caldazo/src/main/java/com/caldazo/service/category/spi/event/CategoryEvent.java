package com.caldazo.service.category.spi.event;

import com.caldazo.service.spi.event.SessionEvent;

/**
 * This is the marker interface for category events.
 */

public interface CategoryEvent extends SessionEvent {

}
