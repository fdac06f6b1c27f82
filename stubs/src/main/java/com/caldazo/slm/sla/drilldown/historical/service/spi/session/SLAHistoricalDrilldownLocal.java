/*
 * Stand-in for the SLA server's historical drill-down session (registrar URN "sla.drilldown"), which can't be had here.
 */
package com.caldazo.slm.sla.drilldown.historical.service.spi.session;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.SessionLocal;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;

public interface SLAHistoricalDrilldownLocal extends SessionLocal {

    /**
     * @return the assessments of the clause element whose interval starts in [startMs, endMs)
     */
    public ClauseAssessmentIterator getAssessmentResultsForClause(long startMs, long endMs, long clauseId,
            long clauseElementId) throws OMException;
}
