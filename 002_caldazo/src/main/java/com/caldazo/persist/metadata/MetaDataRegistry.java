package com.caldazo.persist.metadata;

import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.relation.dictionary.Schema;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.relational.PersistentMapping;
import com.caldazo.persist.spi.PersistentDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * The persistent descriptors of a session, by persistent name, over the schema their relations
 * are in. Registering a descriptor initialises its persistent factory.
 */
public class MetaDataRegistry implements PersistentMapping {

    protected final Schema schema;

    protected final Map descriptors = new HashMap();

    public MetaDataRegistry(Schema schema) {
        this.schema = schema;
    }

    public synchronized void register(PersistentDescriptor descriptor) throws PersistenceException {
        if (descriptor == null || descriptor.getPersistentName() == null) {
            throw new PersistenceException("The persistent descriptor or its name is null.");
        }
        if (descriptor.getPersistentFactory() != null) {
            descriptor.getPersistentFactory().initialise(descriptor);
        }
        descriptors.put(descriptor.getPersistentName(), descriptor);
    }

    public synchronized PersistentDescriptor lookupMetaData(String name) {
        return (PersistentDescriptor) descriptors.get(name);
    }

    public synchronized PersistentDescriptor unregister(String name) throws PersistenceException {
        return (PersistentDescriptor) descriptors.remove(name);
    }

    /**
     * The relation a persistent is stored in, or the relation of that name.
     */
    public Relation lookupRelation(String name) {
        PersistentDescriptor descriptor = lookupMetaData(name);
        if (descriptor != null && descriptor.getPersistLocation() != null) {
            return schema.lookup(descriptor.getPersistLocation());
        }
        return schema.lookup(name);
    }
}
