package com.caldazo.persist.uid;

import com.caldazo.persist.PersistenceException;

/**
 * Makes high/low key generators. A generator takes a block (a high value) from the data source and
 * gives the keys high * BLOCK + low for low = 1 .. BLOCK, then takes the next block. Keys of two
 * generators never meet, since no two blocks share a high value.
 */
public class HighLowGeneratorFactory {

    /** The ID the factory is registered under. */
    public static final String ID = "HIGH/LOW";

    /** Keys per block. */
    public static final long BLOCK = Integer.MAX_VALUE;

    protected final HighLowDataSource dataSource;

    public HighLowGeneratorFactory(HighLowDataSource dataSource) throws PersistenceException {
        if (dataSource == null) {
            throw new PersistenceException("The high/low data source is null.");
        }
        this.dataSource = dataSource;
    }

    public String getID() {
        return ID;
    }

    /**
     * A new generator, with blocks of its own.
     */
    public KeyGenerator getKeyGenerator() throws PersistenceException {
        return new KeyGenerator() {
            private long high = 0;
            private long low = BLOCK;

            public synchronized String generateKey() throws PersistenceException {
                if (low >= BLOCK) {
                    int[] block = dataSource.loadHiLoData(ID);
                    high = block[0];
                    low = block[1];
                }
                low++;
                return Long.toString(high * BLOCK + low);
            }
        };
    }
}
