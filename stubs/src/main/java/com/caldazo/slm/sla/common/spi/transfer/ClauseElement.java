/*
 * Stand-in for the SLA server's clause element, which can't be had here.
 */
package com.caldazo.slm.sla.common.spi.transfer;

import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.io.Serializable;

/**
 * The resources a clause is assessed for, at one rollup level.
 */
public class ClauseElement implements Serializable {

    private final long id;
    private final RollupLevel rollupLevel;
    private final ClauseElementResource[] resources;

    public ClauseElement(long id, RollupLevel rollupLevel, ClauseElementResource[] resources) {
        this.id = id;
        this.rollupLevel = rollupLevel;
        this.resources = resources;
    }

    public long getId() {
        return id;
    }

    public RollupLevel getRollupLevel() {
        return rollupLevel;
    }

    public ClauseElementResource[] getResources() {
        return resources;
    }
}
