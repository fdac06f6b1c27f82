package com.caldazo.persist.filter;

/**
 * Raised when a filter cannot be built, for example on a field the relation does not have.
 */
public class FilterException extends Exception {

    public FilterException(String message) {
        super(message);
    }
}
