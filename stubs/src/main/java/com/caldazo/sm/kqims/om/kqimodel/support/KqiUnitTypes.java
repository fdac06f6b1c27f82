/*
 * Stand-in for the KQI model server's units, which can't be had here.
 */
package com.caldazo.sm.kqims.om.kqimodel.support;

/**
 * Units of KQI values and weights. The code is the model's unit number.
 */
public enum KqiUnitTypes {
    INVALID(0, null), COUNT(1, "count"), MILLISECONDS(2, "ms"), PERCENT(4, "%");

    private final int code;
    private final String name;

    private KqiUnitTypes(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int toInteger() {
        return code;
    }

    /**
     * @return the name of the unit with the given code, or null for an unknown or invalid code
     */
    public String getUnitName(int unitCode) {
        KqiUnitTypes unit = fromInteger(unitCode);
        return (unit == null) ? null : unit.name;
    }

    public static KqiUnitTypes fromInteger(int code) {
        for (KqiUnitTypes t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return null;
    }
}
