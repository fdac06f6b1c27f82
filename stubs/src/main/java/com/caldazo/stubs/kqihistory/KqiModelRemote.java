/*
 * Stand-in for the KQI model server's management session (entity "KqiModel", session "Management"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.sessions.SessionRemote;

import java.rmi.RemoteException;

/**
 * The calls the servant serves to its session proxy.
 */
public interface KqiModelRemote extends SessionRemote {
    QueryValue makeQueryValue(String queryType) throws RemoteException, OMIllegalArgumentException;

    EntityValueIterator queryEntityValues(QueryValue query, String[] filter)
            throws RemoteException, OMIllegalArgumentException;
}
