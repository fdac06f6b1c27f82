package com.caldazo.persist.uid;

import com.caldazo.persist.PersistenceException;

/**
 * Where a high/low generator takes its blocks from: each call hands out a high value no other
 * call has had, with the low value to start from.
 */
public interface HighLowDataSource {

    /**
     * @return { high, low }
     */
    public int[] loadHiLoData(String generatorId) throws PersistenceException;
}
