/*
 * Keeps columns in insertion order, which is the order they are declared in when a table is
 * created.
 */
package com.caldazo.db.jdbc.relation;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of columns; lookup is by exact name.
 */
public class FieldDescriptors
{
  protected List descriptors = new ArrayList();

  public void add(FieldDescriptor descriptor)
  {
    descriptors.add(descriptor);
  }
  public int size()
  {
    return descriptors.size();
  }
  public FieldDescriptor get(int index)
  {
    return (FieldDescriptor)descriptors.get(index);
  }
  /**
   * Case-sensitive linear search: with duplicate names the first one added wins, and an unknown
   * name gives null.
   */
  public FieldDescriptor lookup(String fieldName)
  {
    for (int i = 0; i < descriptors.size(); i++)
    {
      if (get(i).getFieldName().equals(fieldName))
        return get(i);
    }
    return null;
  }
  public String toString()
  {
    return descriptors.toString();
  }
}
