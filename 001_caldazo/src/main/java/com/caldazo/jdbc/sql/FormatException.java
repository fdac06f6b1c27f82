package com.caldazo.jdbc.sql;

/**
 * Raised when an SQL statement cannot be written for the given relation and values.
 */
public class FormatException extends Exception {

    public FormatException(String message) {
        super(message);
    }
}
