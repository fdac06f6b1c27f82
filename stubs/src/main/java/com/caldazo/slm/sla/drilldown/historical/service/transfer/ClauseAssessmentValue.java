/*
 * Stand-in for the SLA server's clause assessment value, which can't be had here.
 */
package com.caldazo.slm.sla.drilldown.historical.service.transfer;

import java.io.Serializable;
import java.util.Date;

/**
 * One assessment of a clause element: the KQI value of the interval, the thresholds it was
 * assessed against and its weight.
 */
public class ClauseAssessmentValue implements Serializable {

    private final Integer timezone;
    private final Date startTime;
    private final Date endTime;
    private final Number kqiValue;
    private final Double violationThreshold;
    private final Double warningThreshold;
    private final Double weight;

    public ClauseAssessmentValue(Integer timezone, Date startTime, Date endTime, Number kqiValue,
            Double violationThreshold, Double warningThreshold, Double weight) {
        this.timezone = timezone;
        this.startTime = startTime;
        this.endTime = endTime;
        this.kqiValue = kqiValue;
        this.violationThreshold = violationThreshold;
        this.warningThreshold = warningThreshold;
        this.weight = weight;
    }

    public Integer getTimezone() {
        return timezone;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Number getKQIValue() {
        return kqiValue;
    }

    public Double getViolationThreshold() {
        return violationThreshold;
    }

    public Double getWarningThreshold() {
        return warningThreshold;
    }

    public Double getWeight() {
        return weight;
    }
}
