/*
 * Stand-in for the SLA server's SLA clause, which can't be had here.
 */
package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

/**
 * A clause of an SLA: the KQI model it is assessed on and the elements (resource sets) it covers.
 */
public class Clause implements Serializable {

    private final long id;
    private final String name;
    private final String kqiModelName;
    private final ClauseElement[] elements;

    public Clause(long id, String name, String kqiModelName, ClauseElement[] elements) {
        this.id = id;
        this.name = name;
        this.kqiModelName = kqiModelName;
        this.elements = elements;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKqiModelName() {
        return kqiModelName;
    }

    public ClauseElement[] getElements() {
        return elements;
    }
}
