/*
 * Stand-in for the time-zone service lookup, which can't be had here: only the members the ODA KQI-history driver calls.
 */
package com.caldazo.service.timezone.spi;

import com.caldazo.service.timezone.util.TimeZoneManagementException;

import java.io.InputStream;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Reads the platform time-zone ids (Java zone id = platform id) from timezones.properties and
 * answers the zone of this JVM.
 */
public class TimeZoneLookup {

    private static final String RESOURCE = "timezones.properties";
    private static TimeZoneLookup instance = null;

    private final Properties zones = new Properties();

    private TimeZoneLookup() throws TimeZoneManagementException {
        try (InputStream in = TimeZoneLookup.class.getClassLoader().getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new TimeZoneManagementException("No " + RESOURCE + " on the class path");
            }
            zones.load(in);
        } catch (java.io.IOException e) {
            throw new TimeZoneManagementException(e.toString());
        }
    }

    public static synchronized TimeZoneLookup getInstance() throws TimeZoneManagementException {
        if (instance == null) {
            instance = new TimeZoneLookup();
        }
        return instance;
    }

    /**
     * @return the platform zone of this JVM's default time zone, or null if it has no platform id
     */
    public TimeZoneValue getSYSTEMTimeZone() {
        String name = TimeZone.getDefault().getID();
        String id = zones.getProperty(name);
        return (id == null) ? null : new TimeZoneValue(Integer.parseInt(id.trim()));
    }
}
