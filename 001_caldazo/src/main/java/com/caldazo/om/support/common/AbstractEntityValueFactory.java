package com.caldazo.om.support.common;

import com.caldazo.om.common.EntityValue;
import com.caldazo.om.reflection.EntityDescriptor;
import com.caldazo.persist.util.Content;

/**
 * Provides a default implementation of <code>CombinedValueFactory</code> that creates
 * <code>Content</code> objects from the <code>EntityValue</code> instances of the factory.
 */
public abstract class AbstractEntityValueFactory implements CombinedValueFactory {
	/**
	 * Defines the abstract <code>EntityDescriptor</code> instance for the factory.
	 */
	protected EntityDescriptor entityDescriptor = null;

	/**
	 * Returns the abstract <code>EntityDescriptor</code> instance for the factory.
	 * 
	 * @return The abstract <code>EntityDescriptor</code> instance for the factory
	 */
	public EntityDescriptor getEntityDescriptor() {
		// Stays null unless a subclass assigns it, because this class never sets it.
		return entityDescriptor;
	}

	/**
	 * Returns a new instance of EntityValue. Must be implemented by subclasses.
	 * 
	 * @return A new instance of EntityValue
	 */
	public abstract EntityValue makeEntityValue();

	/**
	 * Returns a new EntityValue as Content. Enables generic generation of Entity containers.
	 * 
	 * @return The EntityValue object container
	 */
	public Content makeContent() {
		// The cast succeeds only when the subclass returns an object that also implements Content;
		// otherwise a ClassCastException is thrown here.
		return (Content)makeEntityValue();
	}
}
