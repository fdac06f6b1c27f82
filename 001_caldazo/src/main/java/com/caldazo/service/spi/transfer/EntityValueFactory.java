package com.caldazo.service.spi.transfer;

import java.io.Serializable;

/**
 * Entity value factory
 */

public interface EntityValueFactory extends Serializable {

    /**
     * Makes new entity value object.
     *
     * @return Entity value object
     */
    public EntityValue makeEntityValue();
}
