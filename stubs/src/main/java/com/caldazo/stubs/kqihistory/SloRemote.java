/*
 * Stand-in for the SLO server's lookup session (entity "sqmslo", session "LookupSession"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.om.sessions.SessionRemote;
import com.ibm.sa.sqm.slo.service.Slo;
import com.ibm.sa.sqm.slo.service.spi.transfer.SloAssessmentIterator;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * The calls the servant serves to its session proxy.
 */
public interface SloRemote extends SessionRemote {
    Slo getSloByName(String name) throws RemoteException;

    SloAssessmentIterator getAssessmentResults(String sloName, Date start, Date end, String resourceName)
            throws RemoteException;
}
