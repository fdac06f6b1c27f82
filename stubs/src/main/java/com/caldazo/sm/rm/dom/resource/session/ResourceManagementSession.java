/*
 * Stand-in for the resource-model server's resource session (entity "RESOURCES", session "Management"; the driver's only caller is never reached), which can't be had here.
 */
package com.caldazo.sm.rm.dom.resource.session;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.sessions.Session;
import com.caldazo.sm.rm.dom.resource.ResourceValue;

public interface ResourceManagementSession extends Session {

    public ResourceValue getResource(String resourceName, String resourceTypeName, String levelName) throws OMException;
}
