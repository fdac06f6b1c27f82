package com.caldazo.persist.component;

import com.caldazo.db.persist.uid.HiLoKeyGenerator;
import com.caldazo.persist.uid.HighLowDataSource;

/**
 * The high/low data source of the key generator factories: the high values come from the hi/lo
 * table of HiLoKeyGenerator (its own session file), opened at the first request.
 */
public class HighLowDataMediator implements HighLowDataSource {

    protected HiLoKeyGenerator source = null;

    public synchronized int[] loadHiLoData(String generatorId) {
        if (source == null) {
            source = new HiLoKeyGenerator();
        }
        return source.loadHiLoData(generatorId);
    }
}
