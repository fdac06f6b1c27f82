package com.caldazo.persist.spi;

import com.caldazo.persist.util.Content;

/**
 * Gives the key a container finds a persistent's data by.
 */
public interface BusinessKeyGenerator {

    public Object generateKey(Content data);
}
