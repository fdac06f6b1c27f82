package com.caldazo.db.persist.metadata;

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
    descriptors.put(descriptor.getPersistentClass(), descriptor);
  }
  public PersistentClassDescriptor lookup(Class clazz)
  {
    return (PersistentClassDescriptor)descriptors.get(clazz);
  }
  public Iterator iterator()
  {
    return descriptors.values().iterator();
  }
  public void release()
  {
    Iterator iterator = descriptors.values().iterator();
    while (iterator.hasNext())
    {
      ((PersistentClassDescriptor)iterator.next()).release();
    }
  }
}
