package com.caldazo.om.reflection;

import com.caldazo.om.exceptions.OMIllegalArgumentException;

import java.beans.PropertyDescriptor;
import java.io.Serializable;

/**
 * Builds AttributeDescriptors from JavaBeans PropertyDescriptor metadata. It is Serializable, like
 * the descriptors it produces.
 */
public interface AttributeDescriptorFactory extends Serializable {
  /** 
   * Create an AttributeDescriptor for the specified attribute
   * @param mdAttribute the metadata descriptor of the attribute we are to describe
   * @return AttributeDescriptor
   */    
  AttributeDescriptor makeAttributeDescriptor(PropertyDescriptor mdAttribute) throws OMIllegalArgumentException;
}
