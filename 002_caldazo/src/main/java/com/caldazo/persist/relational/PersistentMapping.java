package com.caldazo.persist.relational;

import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.spi.PersistentDescriptor;

/**
 * Maps persistent names to their descriptors and their relations.
 */
public interface PersistentMapping {

    /**
     * The relation of a persistent name (the relation its descriptor names), or of a relation name.
     */
    public Relation lookupRelation(String name);

    public void register(PersistentDescriptor descriptor) throws PersistenceException;

    public PersistentDescriptor lookupMetaData(String name);

    public PersistentDescriptor unregister(String name) throws PersistenceException;
}
