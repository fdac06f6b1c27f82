package com.caldazo.service.spi.event;

/**
 * List of possible session events.
 */

public interface SessionEventEnum {

    /**
     * Session event is unknown
     */
    public final static int Unknown = 0;

    /**
     * Session event corresponds to the creation of an entity
     */
    public final static int Create = 1;

    /**
     * Session event corresponds to the update of an entity
     */
    public final static int Update = 2;

    /**
     * Session event corresponds to the deletion of an entity
     */
    public final static int Delete = 3;

    /**
     * All events are cared for.
     */
    public final static int All = 4;
}
