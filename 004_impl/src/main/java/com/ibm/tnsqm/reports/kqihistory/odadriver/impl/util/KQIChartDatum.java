/*
 * Holds one KQI chart point: a timestamp, a measured value with its unit, optional warning and
 * violation thresholds, an optional weight with its own unit, and a state that starts as NORMAL.
 * Numbers are stored as given. The value and threshold getters multiply by 100 when unit is the
 * percent code, and the weight getter does the same when weightUnit is.
 */
package com.ibm.tnsqm.reports.kqihistory.odadriver.impl.util;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.Date;

public class KQIChartDatum implements Comparable {

	/**
	 * Unit code whose stored fractions read back as percentages; for example, a stored 0.25 is
	 * returned as 25.0.
	 */
	private static final int PERCENT_UNIT = 4;
	private static CTLogger logger = LoggingManager.getLogger(KQIChartDatum.class);
	
	public static enum STATE {
		NORMAL,
		WARNING,
		VIOLATION
	}

	private Date time;
	private Double value = Double.NaN;
	private int unit = -1;
	private String unitString;
	/**
	 * Thresholds start as NaN, so an unset threshold stays NaN even after the percent scaling in
	 * the getters.
	 */
	private Double violationThreshold = Double.NaN;
	private Double warningThreshold = Double.NaN;
	private Double weightValue = Double.NaN;
	/**
	 * -1 matches no unit code, so the weight is returned unscaled until setWeightUnit sets the
	 * percent code.
	 */
	private int weightUnit = -1;
	private String weightUnitString;

	private STATE state = STATE.NORMAL;

	public KQIChartDatum(Date time, Double value, int unit, String unitString) {
		super();
		this.time = time;
		this.value = value;
		this.unit = unit;
		this.unitString = unitString;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Double getValue() {
		if (unit == PERCENT_UNIT) {
			return value * 100;
		} else {
			return value;
		}
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public String getUnitString() {
		return unitString;
	}

	public Double getViolationThreshold() {
		if (unit == PERCENT_UNIT) {
			return violationThreshold * 100;
		} else {
			return violationThreshold;
		}
	}

	public void setViolationThreshold(Double violationThreshold) {
		// A null threshold is stored as NaN, so the getter's multiplication never has to unbox
		// null.
		if (violationThreshold == null) {
			violationThreshold = Double.NaN;
		}
		this.violationThreshold = violationThreshold;
	}

	public Double getWarningThreshold() {
		if (unit == PERCENT_UNIT) {
			return warningThreshold * 100;
		} else {
			return warningThreshold;
		}
	}

	public void setWarningThreshold(Double warningThreshold) {
		if (warningThreshold == null) {
			warningThreshold = Double.NaN;
		}
		this.warningThreshold = warningThreshold;
	}

	public Double getWeightValue() {
		// Scaling here follows weightUnit, not the value's unit.
		if (weightUnit == PERCENT_UNIT) {
			return weightValue * 100;
		} else {
			return weightValue;
		}
	}

	public void setWeightValue(Double weightValue) {
		this.weightValue = weightValue;
	}

	public int getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(int weightUnit) {
		this.weightUnit = weightUnit;
	}

	public String getWeightUnitString() {
		return weightUnitString;
	}

	public void setWeightUnitString(String weightUnitString) {
		this.weightUnitString = weightUnitString;
	}

	public STATE getState() {
		return state;
	}

	public void setState(STATE state) {
		this.state = state;
	}

	public int compareTo(Object o) {
		return 0;
	}


}
