package com.caldazo.service.spi.transfer;

import java.io.Serializable;

/**
 * Interface that will be implemented by the query object. The query object will
 * be sent to the session which recognizes the query object and translates it
 * into a query language.
 */

public interface QueryValue extends Serializable {

    /**
     * Formats query to appropriate query language statement.
     *
     * @return string with a query language statement to be executed
     */
    public String format();
}
