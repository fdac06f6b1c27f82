/*
 * Stand-in for the SLA server's view of an SLA (how much of it is returned), which can't be had here.
 */
package com.caldazo.slm.sla.common.spi.transfer;

public enum SlaView {
    VIEW_MAXIMUM
}
