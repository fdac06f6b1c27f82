package com.caldazo.persist.uid;

import java.util.HashMap;
import java.util.Map;

/**
 * The key generator factories of this process, by ID. A factory registered under an ID already
 * taken replaces the earlier one.
 */
public class KeyGeneratorFactoryRegistry {

    private static final KeyGeneratorFactoryRegistry registry = new KeyGeneratorFactoryRegistry();

    protected final Map factories = new HashMap();

    public static KeyGeneratorFactoryRegistry getKeyGeneratorFactoryRegistry() {
        return registry;
    }

    public synchronized void register(HighLowGeneratorFactory factory) {
        factories.put(factory.getID(), factory);
    }

    public synchronized HighLowGeneratorFactory lookup(String id) {
        return (HighLowGeneratorFactory) factories.get(id);
    }
}
