/*
 * Stand-in for the resource-model server's rollup level of a resource type, which can't be had here.
 */
package com.caldazo.sm.rm.dom.type.support;

import java.io.Serializable;

public class RollupLevel implements Serializable {

    private final int id;
    private final String name;
    private final RollupLevel[] baseLevels;

    public RollupLevel(int id, String name, RollupLevel[] baseLevels) {
        this.id = id;
        this.name = name;
        this.baseLevels = baseLevels;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public RollupLevel[] getBaseLevels() {
        return baseLevels;
    }
}
