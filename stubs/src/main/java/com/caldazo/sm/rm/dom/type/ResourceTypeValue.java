/*
 * Stand-in for the resource-model server's resource-type value, which can't be had here.
 */
package com.caldazo.sm.rm.dom.type;

import com.caldazo.om.common.EntityKey;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.io.Serializable;

public class ResourceTypeValue implements Serializable {

    public static enum Type { REGULAR, HIERARCHICAL, COMPOSITE }

    private final EntityKey entityKey;
    private final String userLabel;
    private final Type type;
    private final RollupLevel[] rollupLevels;
    private final EntityKey[] baseResourceTypes;
    private final String totalResourceName;
    private final int totalResourceKey;

    public ResourceTypeValue(EntityKey entityKey, String userLabel, Type type, RollupLevel[] rollupLevels,
            EntityKey[] baseResourceTypes, String totalResourceName, int totalResourceKey) {
        this.entityKey = entityKey;
        this.userLabel = userLabel;
        this.type = type;
        this.rollupLevels = rollupLevels;
        this.baseResourceTypes = baseResourceTypes;
        this.totalResourceName = totalResourceName;
        this.totalResourceKey = totalResourceKey;
    }

    public EntityKey getEntityKey() {
        return entityKey;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public Type getType() {
        return type;
    }

    public RollupLevel[] extractRollupLevels() {
        return rollupLevels;
    }

    public EntityKey[] extractBaseResourceTypes() {
        return baseResourceTypes;
    }

    public String getTotalResourceName() {
        return totalResourceName;
    }

    public int getTotalResourceKey() {
        return totalResourceKey;
    }

    /**
     * The stand-in types have no roles, attributes, tags or time-zone attribute.
     */
    public String[] extractBaseResourceRoles() {
        return new String[0];
    }

    public String[] getAttributes() {
        return new String[0];
    }

    public int getTagsIndex() {
        return -1;
    }

    public int getTZIndex() {
        return -1;
    }
}
