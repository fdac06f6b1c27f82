package com.caldazo.provision.core.agent.spi.search;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Abstract base class used to provide a default and generic behavior
 * for concrete search factories. It is used to store request
 * configuration parameters collected by the processor.
 *
 * @see ServiceSearchHandler
 */
public abstract class ServiceSearchFactory {
  /** Used to store parameters obtained from the XML request. */  
  protected HashMap parameters = null;
   
   /**
   * Creates a factory with an empty parameter map.
   */
  public ServiceSearchFactory() {
  	// The map is created here and never reassigned, so clear() and the lookups need no null check.
  	parameters = new HashMap();
  }
  
  /**
   * Clears all cached parameters.
   */
  public void clear() {
  	parameters.clear();
  }
  
  /**
   * Returns the search order, defaulting to unordered.
   *
   * @return the search order
   */
  public SearchOrder getSearchOrder() {
  	// A missing entry gives null, which maps to UNORDERED. A non-String value stored under
  	// "ordering" through addSearchParameter makes this cast throw ClassCastException.
  	String ordering = (String) parameters.get("ordering");
  	return SearchOrder.getSearchOrder(ordering);
  }
  
  /**
   * Adds previously parsed parameters from the search XML
   * request. These parameters are stored as key/value pairs in
   * an internal HashMap and can be obtained using the getter method.
   *
   * @param attributes additional parameters parsed by the processor.
   *
   * @throws IllegalArgumentException if an attribute name is null or empty.
   */
  public void addSearchParameters(Attributes attributes) {
  	int length = attributes.getLength();
	String name  = null;
	for (int index = 0; index < length; ++index) {
		name = attributes.getQName(index);
		// The check runs per attribute, so attributes before an empty name are already stored when
		// the exception is thrown.
		if (name == null || name.length() == 0) {
			CTLogger logger = LoggingManager.getLogger(this.getClass());
			throw new IllegalArgumentException(logger.error(55));
		}
		else {
			// Parameters accumulate across calls until clear(); a name seen again replaces its
			// earlier value.
			parameters.put(name, attributes.getValue(index));
		}
	}
  }
  
  /**
   * Method used for programmatic provisioning on the search
   * factory. An existing value mapped to the same name is replaced.
   *
   * @param parameter name of the parameter.
   * @param value value of the parameter.
   *
   * @throws IllegalArgumentException if the name is null or empty.
   */
  public void addSearchParameter(String parameter, Object value) {
  	if (parameter == null || parameter.length() == 0) {
  		CTLogger logger = LoggingManager.getLogger(this.getClass());
  		throw new IllegalArgumentException(logger.error(55));
  	}
	else {
		// Null values are stored as given, so getSearchParameter returns null both for a null
		// value and for an absent name.
		parameters.put(parameter, value);	
	}
  }
  
  /**
   * Returns the value mapped to the specified parameter
   * name. <code>null</code> may also be a value.
   *
   * @param parameter the name of the parameter to retrieve.
   *
   * @return the value mapped to parameter, null if none.
   */
  public Object getSearchParameter(String parameter) {
  	return parameters.get(parameter);
  }
}
