/*
 * Stand-in for the SLO server's remote iterator, which can't be had here.
 */
package com.ibm.sa.sqm.slo.service.spi.transfer;

import com.ibm.sa.sqm.slo.service.transfer.SloAssessmentValue;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SloAssessmentIterator extends Remote {

    public SloAssessmentValue[] getNext(int count) throws RemoteException;

    public void release() throws RemoteException;
}
