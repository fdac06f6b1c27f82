package com.caldazo.jdbc.procedure;

/**
 * Raised when a procedure cannot be prepared, bound or executed.
 */
public class ProcedureException extends Exception {

    public ProcedureException(String message) {
        super(message);
    }

    public ProcedureException(Exception cause) {
        super(cause);
    }
}
