/*
 * Stand-in for the historical drill-down server's transfer value, which can't be had here.
 */
package com.caldazo.sm.historical.drilldown.om.value;

import java.io.Serializable;

public interface ValueObject extends Serializable {}
