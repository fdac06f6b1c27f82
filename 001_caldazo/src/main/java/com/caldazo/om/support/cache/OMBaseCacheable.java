/*
 * Base for cache entries that hold an entity value and the key read from it when constructed.
 * Subclasses implement wrap() to rebuild their own derived state, and merge() calls it after
 * folding another entry's value into this one. By default an entry has no discriminators.
 */
package com.caldazo.om.support.cache;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

public abstract class OMBaseCacheable implements OMCacheable {

    protected abstract void wrap() throws OMIllegalStateException;

    protected EntityValue entityValue = null;
    protected EntityKey entityKey = null;

    public OMBaseCacheable(EntityValue ev) throws OMIllegalStateException {
        entityValue = ev;
        entityKey = ev.getEntityKey();
    }

    protected OMBaseCacheable() {
    }

    @Override
    public EntityValue getEntityValue() {
        return entityValue;
    }

    @Override
    public EntityKey getEntityKey() {
        return entityKey;
    }

    @Override
    public Object[] getDiscriminators() {
        return new Object[0];
    }

    @Override
    public void merge(OMCacheable other) throws OMIllegalStateException, OMIllegalArgumentException {
        // wrap() runs after the merge so that subclass state reflects the combined value. The
        // stored key stays as it was read at construction.
        entityValue.merge(other.getEntityValue());
        wrap();
    }

    @Override
    public abstract String toString();
}
