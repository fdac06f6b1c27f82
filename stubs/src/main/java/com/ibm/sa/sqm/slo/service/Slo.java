/*
 * Stand-in for the SLO server's service-level objective, which can't be had here.
 */
package com.ibm.sa.sqm.slo.service;

import java.io.Serializable;

public class Slo implements Serializable {

    private final String name;
    private final String modelname;

    public Slo(String name, String modelname) {
        this.name = name;
        this.modelname = modelname;
    }

    /**
     * @return the name of the KQI model the SLO is assessed on
     */
    public String getModelname() {
        return modelname;
    }

    public String toString() {
        return "Slo(" + name + ", " + modelname + ")";
    }
}
