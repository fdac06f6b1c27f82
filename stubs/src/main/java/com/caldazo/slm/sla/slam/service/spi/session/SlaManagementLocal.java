/*
 * Stand-in for the SLA server's management session (registrar URN "sla.management"), which can't be had here.
 */
package com.caldazo.slm.sla.slam.service.spi.session;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.SessionLocal;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.SlaView;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;

public interface SlaManagementLocal extends SessionLocal {

    /**
     * @return the SLAs in the filter's lifecycle scope that match every criterion of one of its
     *         filter items
     */
    public EntityValueIterator getSlas(SlaFilter filter, SlaView view) throws OMException;
}
