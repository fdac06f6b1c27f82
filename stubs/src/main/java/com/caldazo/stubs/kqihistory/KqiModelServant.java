/*
 * Stand-in for the KQI model server's management session (entity "KqiModel", session "Management"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.sessions.ManagementSessionRemote;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.support.common.EntityValueIteratorImpl;
import com.caldazo.om.support.sessions.GenericManagementServer;
import com.caldazo.sm.kqims.om.kqimodel.KqiModel;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelMultiManagementSession;
import com.caldazo.sm.kqims.om.kqimodel.sessions.query.KMQueryValue;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers KMQueryValue queries: the models whose name contains the queried name, case ignored.
 */
public class KqiModelServant extends GenericManagementServer implements ManagementSessionRemote {

    private final StandInData data;

    public KqiModelServant(StandInData data) throws RemoteException {
        super("KqiModel");
        this.data = data;
    }

    public Session makeProxy() throws RemoteException {
        return (Session) SessionForwarder.proxy(KqiModelMultiManagementSession.class, RemoteObject.toStub(this));
    }

    public QueryValue makeQueryValue(String queryType) {
        return new KMQueryValue();
    }

    public EntityValueIterator queryEntityValues(QueryValue query, String[] filter)
            throws RemoteException, OMIllegalArgumentException {
        String name = ((KMQueryValue) query).getModelName();
        List<EntityValue> found = new ArrayList<EntityValue>();
        for (KqiModel model : data.models) {
            if (name == null || model.getModelName().toLowerCase().contains(name.toLowerCase())) {
                found.add((EntityValue) model.clone());
            }
        }
        return new EntityValueIteratorImpl(found);
    }

    protected CTLogger getTraceAccess() {
        return LoggingManager.getLogger(getClass());
    }
}
