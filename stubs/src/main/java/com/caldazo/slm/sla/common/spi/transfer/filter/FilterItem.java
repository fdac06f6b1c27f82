/*
 * Stand-in for the SLA server's filter item (one where-clause of a search), which can't be had here.
 */
package com.caldazo.slm.sla.common.spi.transfer.filter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Criteria that all have to match; the criteria are the constants of a filter's criteria enum.
 */
public class FilterItem implements Serializable {

    private final Map<Enum<?>, String> criteria = new HashMap<Enum<?>, String>();

    public void addFilteringCriteria(Enum<?> criterion, String value) {
        criteria.put(criterion, value);
    }

    public Map<Enum<?>, String> getFilteringCriteria() {
        return criteria;
    }
}
