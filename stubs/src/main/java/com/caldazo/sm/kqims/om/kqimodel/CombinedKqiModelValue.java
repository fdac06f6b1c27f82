/*
 * Stand-in for the KQI model server's combined model value (only the members the ODA driver calls), which can't be had here.
 */
package com.caldazo.sm.kqims.om.kqimodel;

public interface CombinedKqiModelValue extends KqiModelValue {

    public Integer getWindowType();
}
