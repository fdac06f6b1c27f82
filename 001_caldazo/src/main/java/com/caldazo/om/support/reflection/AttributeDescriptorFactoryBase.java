package com.caldazo.om.support.reflection;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.reflection.AttributeDescriptor;
import com.caldazo.om.reflection.AttributeDescriptorFactory;

import java.beans.PropertyDescriptor;

/**
 * Provide a base factory to create and return a concrete instance of an  
 * attribute descriptor.
 * 
 */
public class AttributeDescriptorFactoryBase implements AttributeDescriptorFactory {


	/* (non-Javadoc)
	 * @see com.caldazo.om.reflection.AttributeDescriptorFactory#makeAttributeDescriptor(java.beans.PropertyDescriptor)
	 */
	public AttributeDescriptor makeAttributeDescriptor( PropertyDescriptor descriptor ) throws OMIllegalArgumentException {
		// Builds a new AttributeDescriptorBase on each call, so attribute names come out
		// upper-cased. A null descriptor throws OMIllegalArgumentException.
		return new AttributeDescriptorBase( descriptor );
	}
}
