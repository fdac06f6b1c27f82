/*
 * Stand-in for the resource-model server's resource-type session (entity "RESOURCETYPE", session "Management"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.sessions.SessionRemote;
import com.caldazo.sm.rm.dom.type.ResourceTypeValue;

import java.rmi.RemoteException;

/**
 * The calls the servant serves to its session proxy.
 */
public interface ResourceTypeRemote extends SessionRemote {
    ResourceTypeValue getResourceType(EntityKey key) throws RemoteException, OMException;

    ResourceTypeValue getResourceType(String name) throws RemoteException, OMException;
}
