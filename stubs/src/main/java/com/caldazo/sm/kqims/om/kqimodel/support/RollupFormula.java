/*
 * Stand-in for the KQI model server's rollup computation, which can't be had here.
 */
package com.caldazo.sm.kqims.om.kqimodel.support;

import java.io.Serializable;

/**
 * The rollup levels a model is computed at, as groups of level ids.
 */
public class RollupFormula implements Serializable {

    private final int[][] rollupLevelIds;

    public RollupFormula(int[][] rollupLevelIds) {
        this.rollupLevelIds = rollupLevelIds;
    }

    public int[][] getRollupLevelIds() {
        return rollupLevelIds;
    }
}
