package com.caldazo.persist.container;

/**
 * Makes containers that keep their persistents.
 */
public class PersistentContainerFactory implements ContainerFactory {

    public Container makeContainer() {
        return new PersistentContainer();
    }
}
