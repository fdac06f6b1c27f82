package com.caldazo.persist.uid;

import com.caldazo.persist.PersistenceException;

/**
 *'Single' Class of the Generator factory
 */
public class SingleHighLowGeneratorFactory extends HighLowGeneratorFactory {
    /**
     * Unique instance of the generator
     */
    protected KeyGenerator generator = null;
    /**
     * Constructor to define and initialize generator instance
     *
     * @param dsource High-low datasource
     * @throws PersistenceException
     */
    public SingleHighLowGeneratorFactory(HighLowDataSource dsource)
        throws PersistenceException {
        super(dsource);
        // The generator is built once, here, from the superclass. Every later getKeyGenerator call
        // returns this same instance instead of building a new one.
        generator = super.getKeyGenerator();
    }
    /**
     * Get the generator built at construction time
     * @return the single shared instance of the generator
     * @throws PersistenceException
     */
    public KeyGenerator getKeyGenerator() throws PersistenceException {
        return (generator);
    }
}
