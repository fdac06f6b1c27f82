package com.caldazo.om.common;

/** Factory for the creation of entity value instances.
 */

public interface EntityValueFactory {

    /** Make an entity value.
     * @return a new EntityValue.
     */
    public EntityValue makeEntityValue();
}
