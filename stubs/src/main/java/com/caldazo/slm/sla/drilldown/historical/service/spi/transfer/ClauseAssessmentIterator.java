/*
 * Stand-in for the SLA server's remote iterator of clause assessments, which can't be had here.
 */
package com.caldazo.slm.sla.drilldown.historical.service.spi.transfer;

import com.caldazo.slm.sla.drilldown.historical.service.transfer.ClauseAssessmentValue;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ClauseAssessmentIterator extends Remote {

    public ClauseAssessmentValue[] getNext(int count) throws RemoteException;

    public void release() throws RemoteException;
}
