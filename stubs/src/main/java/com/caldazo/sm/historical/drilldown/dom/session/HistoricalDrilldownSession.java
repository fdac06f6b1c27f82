/*
 * Stand-in for the historical drill-down server's session (entity "DRILLDOWN", session "Management"), which can't be had here.
 */
package com.caldazo.sm.historical.drilldown.dom.session;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.sessions.Session;
import com.caldazo.sm.historical.drilldown.om.value.ValueObjectIterator;

import java.util.Date;

public interface HistoricalDrilldownSession extends Session {

    /**
     * @return the KQI snapshots of the model at the rollup level for the resources, whose start
     *         time lies in [start, end)
     */
    public ValueObjectIterator getKqiHistoryValues(String modelPK, int rollupId, String[] resourceNames, Date start,
            Date end) throws OMException;
}
