/*
 * Stand-in for the resource-model server's cached resource type, which can't be had here.
 */
package com.caldazo.sm.rm.cache.spi;

import com.caldazo.om.common.EntityKey;
import com.caldazo.sm.rm.dom.type.ResourceTypeValue;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * A resource type with its base types resolved. Of the resource type's values it keeps those the
 * driver reads back.
 */
public class CachedResourceType {

    private final String name;
    private final CachedResourceType[] baseTypes;
    private final RollupLevel[] levels;
    private final String totalResourceName;
    private final int totalResourceKey;
    private final ResourceTypeValue.Type type;

    public CachedResourceType(String name, EntityKey key, CachedResourceType[] baseTypes, RollupLevel[] levels,
            String totalResourceName, int totalResourceKey, String[] baseResourceRoles, ResourceTypeValue.Type type,
            String[] attributes, int tagsIndex, int tzIndex) {
        this.name = name;
        this.baseTypes = baseTypes;
        this.levels = levels;
        this.totalResourceName = totalResourceName;
        this.totalResourceKey = totalResourceKey;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public RollupLevel[] getLevels() {
        return levels;
    }

    public String getTotalResourceName() {
        return totalResourceName;
    }

    public int getTotalResourceKey() {
        return totalResourceKey;
    }

    public CachedResourceType[] getBaseTypes() {
        return baseTypes;
    }

    public ResourceTypeValue.Type getType() {
        return type;
    }
}
