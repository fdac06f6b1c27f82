/*
 * Stand-in for the resource-model server's resource-type session (entity "RESOURCETYPE", session "Management"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.support.sessions.GenericSessionServer;
import com.caldazo.sm.rm.dom.type.ResourceTypeValue;
import com.caldazo.sm.rm.dom.type.session.RTManagementSession;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;

/**
 * Answers resource types by key or by name; null when there is none.
 */
public class ResourceTypeServant extends GenericSessionServer implements ResourceTypeRemote {

    private final StandInData data;

    public ResourceTypeServant(StandInData data) throws RemoteException {
        super("Management", "RESOURCETYPE");
        this.data = data;
    }

    public Session makeProxy() throws RemoteException {
        return (Session) SessionForwarder.proxy(RTManagementSession.class, RemoteObject.toStub(this));
    }

    public ResourceTypeValue getResourceType(EntityKey key) throws OMException {
        return data.resourceTypes.get(key.getPrimaryKey());
    }

    public ResourceTypeValue getResourceType(String name) {
        for (ResourceTypeValue type : data.resourceTypes.values()) {
            if (type.getUserLabel().equals(name)) {
                return type;
            }
        }
        return null;
    }

    protected CTLogger getTraceAccess() {
        return LoggingManager.getLogger(getClass());
    }
}
