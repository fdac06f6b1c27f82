/*
 * Stand-in for the SLA server's historical drill-down session (registrar URN "sla.drilldown"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownLocal;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;
import com.caldazo.slm.sla.drilldown.historical.service.transfer.ClauseAssessmentValue;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the assessments of a clause element whose interval starts in the window.
 */
public class SlaDrilldownServant extends GenericSessionRemote implements SlaDrilldownRemote {

    private final StandInData data;

    public SlaDrilldownServant(StandInData data) throws RemoteException {
        super("sla.drilldown", "DEFAULT");
        this.data = data;
    }

    public Session makeProxy() throws RemoteException {
        return (Session) SessionForwarder.proxy(SLAHistoricalDrilldownLocal.class, RemoteObject.toStub(this));
    }

    public ClauseAssessmentIterator getAssessmentResultsForClause(long startMs, long endMs, long clauseId,
            long clauseElementId) throws RemoteException {
        List<ClauseAssessmentValue> found = new ArrayList<ClauseAssessmentValue>();
        List<ClauseAssessmentValue> assessments = data.clauseAssessments.get(clauseId + "|" + clauseElementId);
        if (assessments != null) {
            for (ClauseAssessmentValue assessment : assessments) {
                long start = assessment.getStartTime().getTime();
                if (start >= startMs && start < endMs) {
                    found.add(assessment);
                }
            }
        }
        return new PagedIterator.ClauseAssessments(found);
    }
}
