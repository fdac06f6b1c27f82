/*
 * Stand-in for the resource-model server's resource-type session (entity "RESOURCETYPE", session "Management"), which can't be had here.
 */
package com.caldazo.sm.rm.dom.type.session;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.sessions.Session;
import com.caldazo.sm.rm.dom.type.ResourceTypeValue;

public interface RTManagementSession extends Session {

    /**
     * @return the resource type with that key, or null if there is none
     */
    public ResourceTypeValue getResourceType(EntityKey key) throws OMException;

    /**
     * @return the resource type with that name, or null if there is none
     */
    public ResourceTypeValue getResourceType(String name) throws OMException;
}
