package com.caldazo.persist.util;

/**
 * Makes the empty content a persistent's rows are read into.
 */
public interface ContentFactory {

    public Content makeContent();
}
