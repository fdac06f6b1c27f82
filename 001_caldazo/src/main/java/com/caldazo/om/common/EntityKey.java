package com.caldazo.om.common;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.io.Serializable;

/**
 * A generic key for an entity (or an entity subtype).
 * The key includes the server's distinguished name,
 * the entity type and the primary key.
 */
public interface EntityKey extends Cloneable, Serializable {

    /** Returns a copy of this EntityKey.  At the very least,
     * this clone() method <b>must</b> return a reference to
     * a real interface implementation with valid field values;
     * the fact that this method has not been defined as
     * throwing an exception <b>does not</b> mean that
     * implementations <b>must not</b> throw an exception
     * if there are no valid field values at the time
     * of calling.
     * @return <code>Object</code> version of this <code>EntityKey</code>.
     */
    public Object clone();

    /** Sets the server DN part of this key.
     * @param serverDN <code>String</code> server DN to set.
     * @throws OMIllegalArgumentException if the key parameter is <code>null</code>.
     * @throws OMIllegalStateException if this method is invoked and this <code>EntityKey</code> is not in a valid state to accept this key parameter.
     */
    public void setServerDN(String serverDN) throws OMIllegalArgumentException, OMIllegalStateException;

    /**  Gets the server's Distinguished Name that identifies the server
     * instance associated with the primary key part of this key.
     * @return <code>String</code> server's Distinguished Name.
     * @throws OMIllegalStateException if the server's distinguished name has not yet been initialized.
     */
    public String getServerDN() throws OMIllegalStateException;

    /** Gets the entity type for this key instance.
     * @return <code>String</code> entity type.
     * @throws OMIllegalStateException if the entity type has not yet been initialized.
     */
    public String getEntityType() throws OMIllegalStateException;
    
    /** Sets the entity's type for this key instance.
     * @param entityType <code>String</code> entity type.
     * @throws OMIllegalArgumentException if the entityType parameter is <code>null</code> or an invalid value.
     * @throws OMIllegalStateException if this method is invoked and this <code>EntityKey</code> is not in a valid state to accept this entityType parameter.
     */
    public void setEntityType(String entityType) throws OMIllegalArgumentException, OMIllegalStateException;
    
    /** Gets the primary key (unique for this entity type) part of this key instance.
     * @return <code>Object</code> primary key.
     * @throws OMIllegalStateException if the primary key part of this key has not yet been initialized.
     */
    public Object getPrimaryKey() throws OMIllegalStateException;

    /** Sets the unique primary key (unique for this entity type) part of this key instance.
     * @param pkey <code>Object</code> primary key.
     * @throws OMIllegalArgumentException if the primary key part key parameter is <code>null</code> or an invalid value.
     * @throws OMIllegalStateException if this method is invoked and this <code>EntityKey</code> is not in a valid state to accept this primary key parameter.
     */
    public void setPrimaryKey(Object pkey) throws OMIllegalArgumentException, OMIllegalStateException;
}
