package com.caldazo.service.category.server;

import com.caldazo.service.OMException;
import com.caldazo.service.category.event.CategoryEventImpl;
import com.caldazo.service.category.spi.event.CategoryEvent;
import com.caldazo.service.category.spi.transfer.Category;
import com.caldazo.service.event.AbstractOMEventServer;

public final class CategoryEventServer extends AbstractOMEventServer {

    /**
     * Instance to singleton pattern
     */
    private static CategoryEventServer instance = new CategoryEventServer();

    /**
     * Default Constructor
     */
    private CategoryEventServer() {
	super("Category");
    }

    /**
     * Allow other classes to get an instance.  used to keep class instance a singleton.
     */
    public static CategoryEventServer getCategoryEventServer() {
	// Created once when the class loads, so every caller shares one server;
	// CategoryPersister.closeSession shuts down this same instance.
	return instance;
    }
    
    /**
     * Fire a category creation
     * @param category the created {@code Category}
     *
     */
    public void fireCreate(Category category) {
	// Event type 1 means create.
	fireEvent(category, 1);
    }

    /**
     * Fire a category deletion
     * @param category the deleted {@code Category}
     *
     */
    public void fireDelete(Category category) {
	// Event type 3 means delete.
	fireEvent(category, 3);
    }

    /**
     * Fire a category update
     * @param category the updated {@code Category}
     *
     */
    public void fireUpdate(Category category) {
	// Event type 2 means update.
	fireEvent(category, 2);
    }

    /**
     * method that does the actual generic event creation
     * @param category the {@code Category} to send event for
     *
     * @param eventType the event type
     *
     */
    private void fireEvent(Category category, int eventType) {
	// Send failures are logged and swallowed, so create, update and delete still succeed when
	// event delivery fails.
	CategoryEvent categoryEvent = new CategoryEventImpl(category, eventType);
	try {
	    if (logger.isDebug4On())
		logger.debug4("Sending event for: " + category + ". Type: " +
				eventType);
	    super.fireEvent(categoryEvent);
	    if (logger.isDebug4On())
		logger.debug4("Category event sent:" + categoryEvent);
	} catch(OMException e) {
	    logger.error(0, e);
	}
    }// fireEvent
}
