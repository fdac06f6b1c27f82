/*
 * Stand-in for the SLA server's SLA lifecycle states, which can't be had here.
 */
package com.caldazo.slm.sla.slam.service.spi.transfer;

public enum Lifecycle {
    DRAFT, MONITORED, TMONITORED, TERMINATING
}
