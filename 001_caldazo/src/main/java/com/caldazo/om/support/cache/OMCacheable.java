package com.caldazo.om.support.cache;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

/**
 *  SPI for cached TMForum Entity (or Partial)Value objects
 * <pre>
 * ex: public class NEValue extends OMBaseCacheable {
 *          public NEValue(EntityValue ev) throws OMIllegalStateException {
 *              super(ev);
 *                      .
 *                      .
 *          }
 *      }
 * </pre>
 *
 */
public interface OMCacheable {
    public EntityValue getEntityValue();

    /**
     * Merge other Cacheable into the current cacheable
     */
    public void merge(OMCacheable other) throws OMIllegalStateException, OMIllegalArgumentException;

    /**
     * OMCache uses this key as a HashMap key, so it needs consistent equals and hashCode and must
     * not change while the object is cached.
     */
    public EntityKey getEntityKey();

    /**
     * Return all discriminators.
     * Discriminators can be instantiate in the getDiscriminators() method and stored as attribute.
     */
    public Object [] getDiscriminators();
}
