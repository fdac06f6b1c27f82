package com.caldazo.service.category.spi.transfer;

import com.caldazo.service.spi.transfer.EntityKey;

/**
 * A Categorizable is an interface which can be implemented by another interface to indicate that
 * objects which are instances of the classes implementing the Categorizable
 * interface can be associated with <tt>Category</tt> instances,
 * that is placed in a category.
 */
public interface Categorizable {
	
	
	/**
	 * Return the enclosing container. 
	 * @return the container that owns the object through its key.
	 */
	EntityKey getContainer();
}
