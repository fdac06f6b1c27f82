/*
 * Stand-in for the time-zone service's time-zone value, which can't be had here: only the members the ODA KQI-history driver calls.
 */
package com.caldazo.service.timezone.spi;

import java.io.Serializable;

/**
 * A time zone known to the platform, with its numeric platform id.
 */
public class TimeZoneValue implements Serializable {

    private final int id;

    public TimeZoneValue(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
