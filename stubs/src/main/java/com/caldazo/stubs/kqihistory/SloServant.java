/*
 * Stand-in for the SLO server's lookup session (entity "sqmslo", session "LookupSession"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.support.sessions.GenericSessionServer;
import com.ibm.sa.sqm.slo.service.Slo;
import com.ibm.sa.sqm.slo.service.spi.session.SloSessionManagement;
import com.ibm.sa.sqm.slo.service.spi.transfer.SloAssessmentIterator;
import com.ibm.sa.sqm.slo.service.transfer.SloAssessmentValue;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Answers SLOs by name and their assessments for a resource whose interval starts in the window.
 */
public class SloServant extends GenericSessionServer implements SloRemote {

    private final StandInData data;

    public SloServant(StandInData data) throws RemoteException {
        super("LookupSession", "sqmslo");
        this.data = data;
    }

    public Session makeProxy() throws RemoteException {
        return (Session) SessionForwarder.proxy(SloSessionManagement.class, RemoteObject.toStub(this));
    }

    public Slo getSloByName(String name) {
        return data.slos.get(name);
    }

    public SloAssessmentIterator getAssessmentResults(String sloName, Date start, Date end, String resourceName)
            throws RemoteException {
        List<SloAssessmentValue> found = new ArrayList<SloAssessmentValue>();
        List<SloAssessmentValue> assessments = data.sloAssessments.get(sloName + "|" + resourceName);
        if (assessments != null) {
            for (SloAssessmentValue assessment : assessments) {
                if (!assessment.getStartInterval().before(start) && assessment.getStartInterval().before(end)) {
                    found.add(assessment);
                }
            }
        }
        return new PagedIterator.SloAssessments(found);
    }

    protected CTLogger getTraceAccess() {
        return LoggingManager.getLogger(getClass());
    }
}
