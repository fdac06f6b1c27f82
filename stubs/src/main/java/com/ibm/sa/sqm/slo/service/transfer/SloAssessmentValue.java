/*
 * Stand-in for the SLO server's assessment value, which can't be had here.
 */
package com.ibm.sa.sqm.slo.service.transfer;

import java.io.Serializable;
import java.util.Date;

/**
 * One assessment of an SLO: the KQI value of the interval, its state (1 normal, 2 warning,
 * 3 violation), the thresholds it was assessed against and its weight.
 */
public class SloAssessmentValue implements Serializable {

    private final Date startInterval;
    private final Date endInterval;
    private final Double kqiValue;
    private final int newState;
    private final Double violThr;
    private final Double warnThr;
    private final Double weightValue;

    public SloAssessmentValue(Date startInterval, Date endInterval, Double kqiValue, int newState, Double violThr,
            Double warnThr, Double weightValue) {
        this.startInterval = startInterval;
        this.endInterval = endInterval;
        this.kqiValue = kqiValue;
        this.newState = newState;
        this.violThr = violThr;
        this.warnThr = warnThr;
        this.weightValue = weightValue;
    }

    public Date getStartInterval() {
        return startInterval;
    }

    public Date getEndInterval() {
        return endInterval;
    }

    public Double getKqiValue() {
        return kqiValue;
    }

    public int getNewState() {
        return newState;
    }

    public Double getViolThr() {
        return violThr;
    }

    public Double getWarnThr() {
        return warnThr;
    }

    public Double getWeightValue() {
        return weightValue;
    }
}
