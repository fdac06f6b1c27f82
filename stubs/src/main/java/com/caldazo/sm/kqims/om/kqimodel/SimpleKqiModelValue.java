/*
 * Stand-in for the KQI model server's simple model value (only the members the ODA driver calls), which can't be had here.
 */
package com.caldazo.sm.kqims.om.kqimodel;

public interface SimpleKqiModelValue extends KqiModelValue {

    public String getFormulaName();

    public Integer getWindowType();
}
