package com.caldazo.jdbc.expression;

/**
 * Raised when an SQL expression or condition cannot be built or written.
 */
public class ExpressionException extends Exception {

    public ExpressionException(String message) {
        super(message);
    }
}
