/*
 * Stand-in for the historical drill-down server's session (entity "DRILLDOWN", session "Management"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.support.sessions.GenericSessionServer;
import com.caldazo.sm.historical.drilldown.dom.session.HistoricalDrilldownSession;
import com.caldazo.sm.historical.drilldown.dom.value.KQISnapshotValue;
import com.caldazo.sm.historical.drilldown.om.value.ValueObject;
import com.caldazo.sm.historical.drilldown.om.value.ValueObjectIterator;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Answers the KQI snapshots of a model, rollup level and resource list whose start lies in the
 * requested window.
 */
public class KqiDrilldownServant extends GenericSessionServer implements KqiDrilldownRemote {

    private final StandInData data;

    public KqiDrilldownServant(StandInData data) throws RemoteException {
        super("Management", "DRILLDOWN");
        this.data = data;
    }

    public Session makeProxy() throws RemoteException {
        return (Session) SessionForwarder.proxy(HistoricalDrilldownSession.class, RemoteObject.toStub(this));
    }

    public ValueObjectIterator getKqiHistoryValues(String modelPK, int rollupId, String[] resourceNames, Date start,
            Date end) throws RemoteException {
        List<ValueObject> found = new ArrayList<ValueObject>();
        List<KQISnapshotValue> snapshots = data.snapshots.get(modelPK + "|" + rollupId + "|"
                + String.join(";", resourceNames));
        if (snapshots != null) {
            for (KQISnapshotValue snapshot : snapshots) {
                if (snapshot.getStartTime() >= start.getTime() && snapshot.getStartTime() < end.getTime()) {
                    found.add(snapshot);
                }
            }
        }
        return new PagedIterator.ValueObjects(found);
    }

    protected CTLogger getTraceAccess() {
        return LoggingManager.getLogger(getClass());
    }
}
