/*
 * Stand-in for the SLA server's resource of a clause element (the driver names no type for it), which can't be had here.
 */
package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

public class ClauseElementResource implements Serializable {

    private final String name;
    private final int rollupIndex;

    public ClauseElementResource(String name, int rollupIndex) {
        this.name = name;
        this.rollupIndex = rollupIndex;
    }

    public String getName() {
        return name;
    }

    public int getRollupIndex() {
        return rollupIndex;
    }
}
