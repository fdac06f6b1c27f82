/*
 * Stand-in for the SLA server's historical drill-down session (registrar URN "sla.drilldown"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;

import java.rmi.RemoteException;

/**
 * The calls the servant serves to its session proxy.
 */
public interface SlaDrilldownRemote extends SessionRemote {
    ClauseAssessmentIterator getAssessmentResultsForClause(long startMs, long endMs, long clauseId,
            long clauseElementId) throws RemoteException;
}
