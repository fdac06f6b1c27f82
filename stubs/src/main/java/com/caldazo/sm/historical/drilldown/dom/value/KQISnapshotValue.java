/*
 * Stand-in for the historical drill-down server's KQI snapshot, which can't be had here.
 */
package com.caldazo.sm.historical.drilldown.dom.value;

import com.caldazo.sm.historical.drilldown.om.value.ValueObject;

/**
 * One computed KQI value of an interval; times are epoch milliseconds.
 */
public class KQISnapshotValue implements ValueObject {

    private final Integer timezone;
    private final long startTime;
    private final long endTime;
    private final Number kqiValue;
    private final Double weight;

    public KQISnapshotValue(Integer timezone, long startTime, long endTime, Number kqiValue, Double weight) {
        this.timezone = timezone;
        this.startTime = startTime;
        this.endTime = endTime;
        this.kqiValue = kqiValue;
        this.weight = weight;
    }

    public Integer getTimezone() {
        return timezone;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Number getKQIValue() {
        return kqiValue;
    }

    public Double getWeight() {
        return weight;
    }
}
