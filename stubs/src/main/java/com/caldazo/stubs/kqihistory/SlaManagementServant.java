/*
 * Stand-in for the SLA server's management session (registrar URN "sla.management"), which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import com.caldazo.service.OMException;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.SlaView;
import com.caldazo.slm.sla.common.spi.transfer.filter.FilterItem;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers the SLAs in the filter's lifecycle scope that match all criteria of one filter item.
 */
public class SlaManagementServant extends GenericSessionRemote implements SlaManagementRemote {

    private final StandInData data;

    public SlaManagementServant(StandInData data) throws RemoteException {
        super("sla.management", "DEFAULT");
        this.data = data;
    }

    public Session makeProxy() throws RemoteException {
        return (Session) SessionForwarder.proxy(SlaManagementLocal.class, RemoteObject.toStub(this));
    }

    public EntityValueIterator getSlas(SlaFilter filter, SlaView view) throws RemoteException, OMException {
        List<EntityValue> found = new ArrayList<EntityValue>();
        for (Sla sla : data.slas) {
            if (!filter.getScope().contains(sla.getLifecycle())) {
                continue;
            }
            for (FilterItem item : filter.getItems()) {
                boolean all = true;
                for (Map.Entry<Enum<?>, String> criterion : item.getFilteringCriteria().entrySet()) {
                    if (criterion.getKey() != SlaFilter.SlaFilterCriteria.SLA_NAME) {
                        throw new OMException("Unsupported SLA filter criterion " + criterion.getKey());
                    }
                    all &= sla.getName().equals(criterion.getValue());
                }
                if (all) {
                    found.add(sla);
                    break;
                }
            }
        }
        return new PagedIterator.ServiceEntityValues(found);
    }
}
