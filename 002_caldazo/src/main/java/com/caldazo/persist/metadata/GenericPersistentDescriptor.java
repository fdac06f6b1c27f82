/*
 * Holds the settings of one persistent in plain fields that start as null or false. Each object
 * setter passes its value through check, which throws a PersistenceException on null or a
 * zero-length string, so once such a field has been set it cannot be null. Getters return the
 * fields as they stand, so a setting that was never set reads as null. The persisted flag takes
 * any boolean without a check.
 */
package com.caldazo.persist.metadata;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.container.ContainerFactory;
import com.caldazo.persist.spi.BusinessKeyGenerator;
import com.caldazo.persist.spi.PersistentDescriptor;
import com.caldazo.persist.spi.PersistentFactory;
import com.caldazo.persist.util.ContentFactory;

/**
 * A persistent descriptor filled through its setters (or its fields, by a subclass).
 */
public class GenericPersistentDescriptor implements PersistentDescriptor {

    protected String persistentName = null;
    protected String containerName = null;
    protected String persistLocation = null;
    protected String keyGeneratorFactoryID = null;
    protected Class persistentClass = null;
    protected ContainerFactory containerFactory = null;
    protected PersistentFactory persistentFactory = null;
    protected ContentFactory contentFactory = null;
    protected BusinessKeyGenerator businessKeyGenerator = null;
    protected boolean persisted = false;

    /**
     * The argument is returned unchanged when it passes, so a setter can check and cast in one
     * expression. The empty test uses equals, so it matches only a zero-length String. Any Class
     * or factory object passes unless it is null.
     */
    protected static Object check(String what, Object value) throws PersistenceException {
        if (value == null || "".equals(value)) {
            throw new PersistenceException("The " + what + " is null or empty.");
        }
        return value;
    }

    public String getPersistentName() {
        return persistentName;
    }

    public void setPersistentName(String persistentName) throws PersistenceException {
        // The cast cannot fail, because check returns the same object it was given. On a null or
        // empty name check throws before the assignment, so the previous name stays in place.
        this.persistentName = (String) check("persistent name", persistentName);
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) throws PersistenceException {
        this.containerName = (String) check("container name", containerName);
    }

    public String getPersistLocation() {
        return persistLocation;
    }

    public void setPersistLocation(String persistLocation) throws PersistenceException {
        this.persistLocation = (String) check("persist location", persistLocation);
    }

    public String getKeyGeneratorFactoryID() {
        return keyGeneratorFactoryID;
    }

    public void setKeyGeneratorFactoryID(String keyGeneratorFactoryID) throws PersistenceException {
        this.keyGeneratorFactoryID = (String) check("key generator factory ID", keyGeneratorFactoryID);
    }

    public void setPersistentClass(Class persistentClass) throws PersistenceException {
        this.persistentClass = (Class) check("persistent class", persistentClass);
    }

    public ContainerFactory getContainerFactory() {
        return containerFactory;
    }

    public void setContainerFactory(ContainerFactory containerFactory) throws PersistenceException {
        this.containerFactory = (ContainerFactory) check("container factory", containerFactory);
    }

    public PersistentFactory getPersistentFactory() {
        return persistentFactory;
    }

    public void setPersistentFactory(PersistentFactory persistentFactory) throws PersistenceException {
        this.persistentFactory = (PersistentFactory) check("persistent factory", persistentFactory);
    }

    public ContentFactory getContentFactory() {
        return contentFactory;
    }

    public BusinessKeyGenerator getBusinessKeyGenerator() {
        return businessKeyGenerator;
    }

    public void setBusinessKeyGenerator(BusinessKeyGenerator businessKeyGenerator) throws PersistenceException {
        this.businessKeyGenerator = (BusinessKeyGenerator) check("business key generator", businessKeyGenerator);
    }

    public boolean isPersisted() {
        return persisted;
    }

    /**
     * This is the one setter here without a check, since a boolean cannot be null.
     */
    public void setPersisted(boolean persisted) {
        this.persisted = persisted;
    }

    /**
     * Name and container are read through their getters, but the location is read from the field,
     * so a subclass that overrides the getters changes only the first and third parts. Unset
     * values print as null, for example "null in null (null)".
     */
    public String toString() {
        return getPersistentName() + " in " + persistLocation + " (" + getContainerName() + ")";
    }
}
