/*
 * Stand-in for the historical drill-down server's remote iterator, which can't be had here.
 */
package com.caldazo.sm.historical.drilldown.om.value;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ValueObjectIterator extends Remote {

    public ValueObject[] getNext(int count) throws RemoteException;

    public void release() throws RemoteException;
}
