/*
 * Stand-in for the SLA server's management session (registrar URN "sla.management"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.SlaView;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;

import java.rmi.RemoteException;

/**
 * The calls the servant serves to its session proxy.
 */
public interface SlaManagementRemote extends SessionRemote {
    EntityValueIterator getSlas(SlaFilter filter, SlaView view) throws RemoteException, OMException;
}
