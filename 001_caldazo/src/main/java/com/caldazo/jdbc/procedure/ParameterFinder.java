package com.caldazo.jdbc.procedure;

/**
 * Gives the value of each parameter of a procedure when it is executed.
 */
public interface ParameterFinder {

    public Object getParameterValue(Parameter parameter) throws ProcedureException;
}
