/*
 * Stand-in for the KQI model server's model entity, which can't be had here; its attributes come from the stand-in data file.
 */
package com.caldazo.sm.kqims.om.kqimodel;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.reflection.EntityDescriptor;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiOperatorTypes;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple KQI model whose attributes are kept in a map under the names below.
 */
public class KqiModel implements SimpleKqiModelValue {

    public static final String MODEL_NAME = "modelName";
    public static final String RESOURCE_TYPE_FK = "resourceType_FK";
    public static final String ROLLUP_ID = "rollupId";
    public static final String ROLLUP_COMPUTATION = "rollupComputation";
    public static final String OPERATOR = "operator";
    public static final String UNIT = "unit";
    public static final String WEIGHT_UNIT = "weightUnit";
    public static final String VIOLATION_THRESHOLD = "violationThreshold";
    public static final String WARNING_THRESHOLD = "warningThreshold";
    public static final String WARNING_LEVEL = "warningLevel";
    public static final String FORMULA_NAME = "formulaName";
    public static final String WINDOW_TYPE = "windowType";

    private Map attributes = new HashMap();
    private EntityKey entityKey = null;
    private long version = 0;

    public String getModelName() {
        return (String) attributes.get(MODEL_NAME);
    }

    public Integer getRollupId() {
        return (Integer) attributes.get(ROLLUP_ID);
    }

    public Object getResourceType_FK() {
        return attributes.get(RESOURCE_TYPE_FK);
    }

    public RollupFormula extractRollupComputation() {
        return (RollupFormula) attributes.get(ROLLUP_COMPUTATION);
    }

    public int getOperator() {
        return ((Integer) attributes.get(OPERATOR)).intValue();
    }

    public KqiOperatorTypes extractOperator() {
        return KqiOperatorTypes.fromInteger(getOperator());
    }

    public int getUnit() {
        return ((Integer) attributes.get(UNIT)).intValue();
    }

    public KqiUnitTypes extractUnit() {
        return KqiUnitTypes.fromInteger(getUnit());
    }

    public Integer getWeightUnit() {
        return (Integer) attributes.get(WEIGHT_UNIT);
    }

    public Double getViolationThreshold() {
        return (Double) attributes.get(VIOLATION_THRESHOLD);
    }

    public Double getWarningThreshold() {
        return (Double) attributes.get(WARNING_THRESHOLD);
    }

    public void setWarningThreshold(Double warningThreshold) {
        attributes.put(WARNING_THRESHOLD, warningThreshold);
    }

    public Double getWarningLevel() {
        return (Double) attributes.get(WARNING_LEVEL);
    }

    public String getFormulaName() {
        return (String) attributes.get(FORMULA_NAME);
    }

    public Integer getWindowType() {
        return (Integer) attributes.get(WINDOW_TYPE);
    }

    /* ----------- EntityValue ----------- */

    public Object clone() {
        KqiModel copy = new KqiModel();
        copy.attributes = new HashMap(attributes);
        copy.entityKey = entityKey;
        copy.version = version;
        return copy;
    }

    public void merge(EntityValue other) {
        attributes.putAll(other.getAllPopulatedAttributes());
    }

    public long getLastUpdateVersionNumber() {
        return version;
    }

    public void setLastUpdateVersionNumber(long versionNumber) {
        version = versionNumber;
    }

    public void setEntityKey(EntityKey key) {
        entityKey = key;
    }

    public EntityKey getEntityKey() {
        return entityKey;
    }

    public String getEntityType() {
        return "KQI";
    }

    /**
     * The stand-in keeps no entity descriptors.
     */
    public EntityDescriptor getEntityDescriptor() {
        return null;
    }

    /* ----------- AttributeAccess ----------- */

    public Map getAttributeValues(String[] names) {
        Map values = new HashMap();
        for (int i = 0; i < names.length; i++) {
            if (attributes.containsKey(names[i])) {
                values.put(names[i], attributes.get(names[i]));
            }
        }
        return values;
    }

    public void setAttributeValues(Map values) {
        attributes.putAll(values);
    }

    public Map getAllPopulatedAttributes() {
        return new HashMap(attributes);
    }

    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }

    public void setAttributeValue(String name, Object value) {
        attributes.put(name, value);
    }

    public String[] getPopulatedAttributeNames() {
        return (String[]) attributes.keySet().toArray(new String[attributes.size()]);
    }

    public boolean isPopulated(String name) {
        return attributes.containsKey(name);
    }

    public boolean isFullyPopulated() {
        return attributes.containsKey(MODEL_NAME) && attributes.containsKey(UNIT) && attributes.containsKey(OPERATOR);
    }

    public void unpopulateAllAttributes() {
        attributes.clear();
    }

    public void unpopulateAttribute(String name) {
        attributes.remove(name);
    }

    public String toString() {
        return "KqiModel" + attributes;
    }
}
