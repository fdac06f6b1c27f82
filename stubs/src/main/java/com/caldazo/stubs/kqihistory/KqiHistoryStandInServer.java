/*
 * Stand-in process for the servers the ODA KQI-history driver queries, which can't be had here: one process serves them all.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.om.support.discovery.SessionRegistryImpl;
import com.caldazo.service.registrar.SessionRegistrar;

import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stand-in data file and registers the KQI model, resource type, KQI drill-down and SLO
 * sessions with the om session registry, and the SLA management and SLA drill-down sessions with
 * the service session registrar, all as default sessions, so that they are found over LDAP and
 * served over RMI.
 */
public class KqiHistoryStandInServer {

    /** The server main started: it holds the servants, which RMI alone would let be collected. */
    private static KqiHistoryStandInServer running = null;

    private final List<Remote> servants = new ArrayList<Remote>();

    public void start(StandInData data) throws Exception {
        com.caldazo.om.sessions.SessionRemote[] omSessions = {new KqiModelServant(data),
                new ResourceTypeServant(data), new KqiDrilldownServant(data), new SloServant(data)};
        for (com.caldazo.om.sessions.SessionRemote session : omSessions) {
            servants.add(session);
            SessionRegistryImpl.getSessionRegistry().registerDefaultSession(session);
        }
        com.caldazo.service.spi.session.SessionRemote[] serviceSessions = {new SlaManagementServant(data),
                new SlaDrilldownServant(data)};
        for (com.caldazo.service.spi.session.SessionRemote session : serviceSessions) {
            servants.add(session);
            SessionRegistrar.getSessionRegistrar().registerSession(session);
        }
    }

    /**
     * Stops serving; the LDAP bindings stay until the next start rebinds them.
     */
    public void stop() throws Exception {
        for (Remote servant : servants) {
            UnicastRemoteObject.unexportObject(servant, true);
        }
        servants.clear();
    }

    public static void main(String[] args) throws Exception {
        running = new KqiHistoryStandInServer();
        running.start(StandInData.load());
        System.out.println("KQI history stand-in server: sessions registered, serving over RMI");
    }
}
