package com.caldazo.persist.spi;

import com.caldazo.persist.container.ContainerFactory;
import com.caldazo.persist.util.ContentFactory;

/**
 * Describes a kind of persistent: its name, the table it is stored in, its container, its
 * factories and its key generator.
 */
public interface PersistentDescriptor {

    public String getPersistentName();

    public String getContainerName();

    public ContainerFactory getContainerFactory();

    public PersistentFactory getPersistentFactory();

    public ContentFactory getContentFactory();

    /**
     * The relation (table) the persistent is stored in.
     */
    public String getPersistLocation();

    public boolean isPersisted();

    /**
     * The ID of the key generator factory its primary keys come from.
     */
    public String getKeyGeneratorFactoryID();

    public BusinessKeyGenerator getBusinessKeyGenerator();
}
