package com.caldazo.persist.container;

/**
 * Makes the container of a descriptor.
 */
public interface ContainerFactory {

    public Container makeContainer();
}
