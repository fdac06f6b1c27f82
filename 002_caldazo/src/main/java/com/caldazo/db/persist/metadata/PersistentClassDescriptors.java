/*
 * Maps each persistent Class to its descriptor. lookup fails with PersistenceException rather than
 * returning null, and release passes release on to each descriptor.
 */
package com.caldazo.db.persist.metadata;

import com.caldazo.db.persist.PersistenceException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The class descriptors of a mapping, by persistent class.
 */
public class PersistentClassDescriptors
{
  protected Map descriptors = new HashMap();

  public void addClassDescriptor(PersistentClassDescriptor descriptor)
  {
    // Keyed by the Class object, so a second descriptor for the same class replaces the first.
    descriptors.put(descriptor.getPersistentClass(), descriptor);
  }
  public PersistentClassDescriptor lookup(Class clazz) throws PersistenceException
  {
    PersistentClassDescriptor descriptor = (PersistentClassDescriptor)descriptors.get(clazz);
    if (descriptor == null)
      throw new PersistenceException("No mapping for " + clazz.getName());
    return descriptor;
  }
  public Iterator iterator()
  {
    return descriptors.values().iterator();
  }
  /**
   * The map itself is not cleared, so lookup still finds descriptors after release.
   */
  public void release()
  {
    Iterator iterator = descriptors.values().iterator();
    while (iterator.hasNext())
    {
      ((PersistentClassDescriptor)iterator.next()).release();
    }
  }
}
