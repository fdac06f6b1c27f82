/*
 * Stand-in for the KQI model server's threshold operators, which can't be had here.
 */
package com.caldazo.sm.kqims.om.kqimodel.support;

/**
 * Comparison of a KQI value with its thresholds. The code is the model's operator number.
 */
public enum KqiOperatorTypes {
    LOWER(0), GREATER(1), GREATER_EQUALS(3), LOWER_EQUALS(4);

    private final int code;

    private KqiOperatorTypes(int code) {
        this.code = code;
    }

    public static KqiOperatorTypes fromInteger(int code) {
        for (KqiOperatorTypes t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return null;
    }
}
