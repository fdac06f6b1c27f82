/*
 * Declares how a store of persistents is kept by key and how new ones are made through the factory
 * of its descriptor. In PersistentContainer, made persistents record the container, and contents
 * read by a peer are matched against the kept persistents.
 */
package com.caldazo.persist.container;

import com.caldazo.persist.DuplicateInstanceException;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.lock.Lock;
import com.caldazo.persist.lock.LockNotGrantedException;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.spi.PersistentDescriptor;
import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.Contents;

import java.util.List;

/**
 * Holds the persistents of a descriptor and makes them through its factory.
 */
public interface Container {

    /**
     * In PersistentContainer, fails on a null descriptor, a null factory or an empty container
     * name.
     */
    public void initialise(PersistentDescriptor descriptor) throws PersistenceException;

    public String getName();

    public void setName(String name) throws PersistenceException;

    public void add(Persistent persistent) throws PersistenceException, DuplicateInstanceException;

    public void remove(Persistent persistent) throws PersistenceException;

    public Persistent remove(String uid) throws PersistenceException;

    public Persistent findByPK(Content pkProperties) throws PersistenceException;

    public Persistent findByPK(Object pkProperties) throws PersistenceException;

    /**
     * The persistents of the contents read by a peer.
     */
    public List find(String name, Contents contents) throws PersistenceException;

    /**
     * In PersistentContainer, restores kept persistents from fresh contents and keeps the ones not
     * yet held.
     */
    public void reload(String name, Contents contents) throws PersistenceException;

    public Persistent restore(String name, Content content) throws PersistenceException;

    /**
     * Makes a new persistent under a lock; PersistentContainer does not keep it here.
     */
    public Persistent instantiate(String name, Lock lock, Content content) throws PersistenceException, LockNotGrantedException;
}
