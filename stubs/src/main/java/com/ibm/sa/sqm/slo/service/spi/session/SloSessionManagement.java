/*
 * Stand-in for the SLO server's lookup session (entity "sqmslo", session "LookupSession"), which can't be had here.
 */
package com.ibm.sa.sqm.slo.service.spi.session;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.sessions.Session;
import com.ibm.sa.sqm.slo.service.Slo;
import com.ibm.sa.sqm.slo.service.spi.transfer.SloAssessmentIterator;

import java.util.Date;

public interface SloSessionManagement extends Session {

    /**
     * @return the SLO of that name, or null if there is none
     */
    public Slo getSloByName(String name) throws OMException;

    /**
     * @return the SLO's assessments for the resource whose interval starts in [start, end)
     */
    public SloAssessmentIterator getAssessmentResults(String sloName, Date start, Date end, String resourceName)
            throws OMException;
}
