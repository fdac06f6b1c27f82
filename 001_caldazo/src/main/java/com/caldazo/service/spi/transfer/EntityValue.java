package com.caldazo.service.spi.transfer;

import java.io.Externalizable;
import java.io.Serializable;

/**
 * Interface to a value of an entity as genereted by the entity factory. Primary
 * key is a unique entity identifier. &nbsp; The entity value classes should at
 * least implement getters and setters of the attributes
 */

public interface EntityValue extends Externalizable, Serializable, Cloneable {

    /**
     * Return entity key from this entity value.
     *
     * @return Entity key of this entity value
     */
    public EntityKey getEntityKey();

    /**
     * Merges an entity value into this entity value. If there are any
     * attributes in <code>fromValue</code> that are not part of this entity
     * value, the attributes will be ignored.
     *
     * @param fromValue Value to be merged into this entity value
     */
    public void merge(EntityValue fromValue);

    /**
     * Get last update version number of entity. This nuber will be increamented
     * with each entity update.
     *
     * @return Version number.
     */
    public long getLastUpdateVersionNumber();

    /**
     * Clones this EntityValue object
     */
    public Object clone();
}
