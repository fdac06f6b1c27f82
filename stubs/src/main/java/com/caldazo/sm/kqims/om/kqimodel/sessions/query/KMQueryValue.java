/*
 * Stand-in for the KQI model server's query by model name, which can't be had here.
 */
package com.caldazo.sm.kqims.om.kqimodel.sessions.query;

import com.caldazo.om.common.QueryValue;

public class KMQueryValue implements QueryValue {

    private String modelName = null;

    public String getQueryType() {
        return KMQueryValue.class.getName();
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public Object clone() {
        KMQueryValue copy = new KMQueryValue();
        copy.setModelName(modelName);
        return copy;
    }
}
