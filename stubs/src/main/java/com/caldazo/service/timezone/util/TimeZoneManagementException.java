/*
 * Stand-in for the time-zone service's exception, which can't be had here: only the members the ODA KQI-history driver calls.
 */
package com.caldazo.service.timezone.util;

public class TimeZoneManagementException extends Exception {

    public TimeZoneManagementException(String message) {
        super(message);
    }
}
