package com.caldazo.jdbc.relation.dictionary;

/**
 * Raised by the relation dictionary: an unknown or duplicate relation or field.
 */
public class RelationException extends Exception {

    public RelationException(String message) {
        super(message);
    }
}
