/*
 * Stand-in for the KQI model server's model value (only the members the ODA driver calls), which can't be had here.
 */
package com.caldazo.sm.kqims.om.kqimodel;

import com.caldazo.om.common.EntityValue;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiOperatorTypes;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;

/**
 * A KQI model: its name, the resource type it measures, its rollup, unit and thresholds.
 */
public interface KqiModelValue extends EntityValue {

    public String getModelName();

    public Integer getRollupId();

    public Object getResourceType_FK();

    public RollupFormula extractRollupComputation();

    public KqiOperatorTypes extractOperator();

    public int getOperator();

    public KqiUnitTypes extractUnit();

    public int getUnit();

    public Integer getWeightUnit();

    public Double getViolationThreshold();

    public Double getWarningThreshold();

    public void setWarningThreshold(Double warningThreshold);

    public Double getWarningLevel();
}
