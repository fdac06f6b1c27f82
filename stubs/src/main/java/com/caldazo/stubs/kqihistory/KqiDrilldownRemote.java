/*
 * Stand-in for the historical drill-down server's session (entity "DRILLDOWN", session "Management"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.om.sessions.SessionRemote;
import com.caldazo.sm.historical.drilldown.om.value.ValueObjectIterator;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * The calls the servant serves to its session proxy.
 */
public interface KqiDrilldownRemote extends SessionRemote {
    ValueObjectIterator getKqiHistoryValues(String modelPK, int rollupId, String[] resourceNames, Date start,
            Date end) throws RemoteException;
}
