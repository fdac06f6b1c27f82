package com.caldazo.service.spi.transfer;

import java.io.Serializable;

/**
 * Entity Key factory
 */

public interface EntityKeyFactory extends Serializable {

    /**
     * Makes new entity key object.
     *
     * @return Entity key object
     */
    public EntityKey makeEntityKey();
}
