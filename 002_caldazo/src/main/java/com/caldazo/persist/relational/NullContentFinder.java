/*
 * A finder that always throws, for procedures without parameters. The shared static instance holds
 * no state, so it can be reused everywhere.
 */
package com.caldazo.persist.relational;

import com.caldazo.jdbc.procedure.Parameter;
import com.caldazo.jdbc.procedure.ParameterFinder;
import com.caldazo.jdbc.procedure.ProcedureException;

/**
 * The finder of procedures that have no parameter.
 */
public class NullContentFinder implements ParameterFinder {

    public static final ParameterFinder finder = new NullContentFinder();

    public Object getParameterValue(Parameter parameter) throws ProcedureException {
        throw new ProcedureException("No value for the parameter " + parameter.getName());
    }
}
