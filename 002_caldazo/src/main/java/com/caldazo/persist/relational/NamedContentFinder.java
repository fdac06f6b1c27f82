/*
 * Supplies procedure parameter values by name from a content that is set beforehand through
 * setDataContent, and that can be replaced between runs.
 */
package com.caldazo.persist.relational;

import com.caldazo.jdbc.procedure.Parameter;
import com.caldazo.jdbc.procedure.ParameterFinder;
import com.caldazo.jdbc.procedure.ProcedureException;
import com.caldazo.persist.util.Content;

/**
 * Gives each parameter the value the content holds under the parameter's name.
 */
public class NamedContentFinder implements ParameterFinder {

    protected Content data = null;

    public void setDataContent(Content data) {
        this.data = data;
    }

    public Object getParameterValue(Parameter parameter) throws ProcedureException {
        // With no content set, asking for any value fails instead of returning null.
        if (data == null) {
            throw new ProcedureException("No content to take the value of " + parameter.getName() + " from.");
        }
        return data.get(parameter.getName());
    }
}
