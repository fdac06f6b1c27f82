package com.caldazo.om.common;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.reflection.EntityDescriptor;

import java.io.Serializable;

/** An entity value holds the attributes (properties) of an entity.
 * <p/>
 * Entity values can be thought of as snapshots of persistent objects;
 * they are not persistent entities themselves.
 * <p/>
 * Attribute access to EntityValues is provided through AttributeAccess.
 **/

public interface EntityValue extends AttributeAccess, Serializable, Cloneable {

    /** Name of the entity key attribute.
     * Identifies the <code>EntityKey</code> portion of an <code>EntityValue</code>.
     */
    public static final String KEY = "entityKey";
	
    /** Returns a copy of this EntityValue.  At the very least,
     * this clone() method <b>must</b> return a reference to
     * a real interface implementation with valid field values;
     * the fact that this method has not been defined as
     * throwing an exception <b>does not</b> mean that
     * implementations <b>must not</b> throw an exception
     * if there are no valid field values at the time
     * of calling.
     * @return <code>Object</code> version of this <code>EntityValue</code>.
     */
    public Object clone();

    /**
     * Merges the provided entity value into this entity value.<br/>
     * The merge is done property by property, based only on the
     * populated status of each property:<br/>
     * <ul><li>If the property is "<i>unknown</i>" (not populated) for both
     * objects, the output stays "<i>unknown</i>".</li>
     * <li>If the property is not populated for argument <code>b</code>
     * but is populated for '<code>this</code>', it is unaffected.</li>
     * <li>If the property is not populated for '<code>this</code>' but is
     * populated for argument <code>b</code>, '<code>this</code>' gets
     * the property of <code>b</code>.</li>
     * <li>If the property is populated for <b>both</b> entities,
     * '<code>this</code>' gets the property of <code>b</code>.</li></ul>
     * @param b <code>EntityValue</code> to be merged into this instance.
     * @throws OMIllegalStateException if instance is not in a valid state.
     * @throws OMIllegalArgumentException if argument <code>EntityValue</code> is <code>null</code> or an invalid value.
     */
    public void merge(EntityValue b) throws OMIllegalStateException, OMIllegalArgumentException;

    /** Gets the last known server generated version of this entity.
     * @return <code>long</code> version number of last server update.
     * @throws OMIllegalStateException if instance is not in a valid state.
     */
    public long getLastUpdateVersionNumber() throws OMIllegalStateException;

    /** Sets the version number of this EntityValue instance; used by the
     * server so that the client knows the current server generated version number.
     * @param versionNumber Current EntityValue version on the server side.
     * @throws OMIllegalArgumentException if the version number is invalid.
     * @throws OMIllegalStateException if instance is not in a valid state.
     */
    public void setLastUpdateVersionNumber(long versionNumber) throws OMIllegalArgumentException, OMIllegalStateException;

    /** Sets the entity Key that uniquely identifies this entity.
     * @param key EntityKey
     * @throws OMIllegalArgumentException if the <code>EntityKey</code> is <code>null</code>.
     * @throws OMIllegalStateException if instance is not in a valid state.
     */
    public void setEntityKey(EntityKey key) throws OMIllegalArgumentException, OMIllegalStateException;

    /** Gets the entity Key that uniquely identifies an entity.
     * @throws OMIllegalStateException if instance is not in a valid state.
     * @return the <code>EntityKey</code> component of this <code>EntityValue</code>.
     */
    public EntityKey getEntityKey() throws OMIllegalStateException;

    /** Gets the entity type of the entity
     * @return type of entity.
     * @throws OMIllegalStateException if instance is not in a valid state.
     */
    public String getEntityType() throws OMIllegalStateException;


    /** Get the EntityDescriptor associated with the EntityType of this EntityValue instance.
     * @return EntityDescriptor of <code>this</code>.
     * @throws OMIllegalStateException if instance is not in a valid state.
     */
    public EntityDescriptor getEntityDescriptor() throws OMIllegalStateException;

}
