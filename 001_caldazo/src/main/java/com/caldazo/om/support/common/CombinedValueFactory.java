package com.caldazo.om.support.common;

import com.caldazo.om.common.EntityValueFactory;
import com.caldazo.om.reflection.EntityDescriptor;
import com.caldazo.persist.util.ContentFactory;

import java.io.Serializable;

/**
 * <code>EntityValueFactory</code> and <code>ContentFactory</code> are
 * combined to provide a complete set of interfaces to enable retrieving
 * the EntityDescriptor and generic creation of EntityValue and Content objects. 
 * Any Vendor specific requirements on the EntityValueFactory will reside in 
 * concrete implementations of ValueFactory. 
 */

public interface CombinedValueFactory extends ContentFactory, EntityValueFactory, Serializable {
	/**
	 * Returns the abstract <code>EntityDescriptor</code> instance for the factory.
	 * 
	 * @return The abstract <code>EntityDescriptor</code> instance for the factory.
	 */
	EntityDescriptor getEntityDescriptor();
}
