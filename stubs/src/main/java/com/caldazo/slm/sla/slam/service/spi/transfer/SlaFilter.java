/*
 * Stand-in for the SLA server's SLA search filter, which can't be had here.
 */
package com.caldazo.slm.sla.slam.service.spi.transfer;

import com.caldazo.slm.sla.common.spi.transfer.filter.FilterItem;

import java.io.Serializable;
import java.util.List;

public class SlaFilter implements Serializable {

    public static enum SlaFilterCriteria { SLA_NAME }

    private final LifecycleScope scope;
    private final List<FilterItem> items;

    public SlaFilter(LifecycleScope scope, List<FilterItem> items) {
        this.scope = scope;
        this.items = items;
    }

    public LifecycleScope getScope() {
        return scope;
    }

    public List<FilterItem> getItems() {
        return items;
    }
}
