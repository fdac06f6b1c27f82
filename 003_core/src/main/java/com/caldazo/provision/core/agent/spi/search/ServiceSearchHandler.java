package com.caldazo.provision.core.agent.spi.search;

import com.caldazo.provision.core.agent.processor.ServiceResponseGenerator;
import com.caldazo.provision.core.agent.service.SearchService;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.util.Map;

/**
 * Abstract class used to allow concrete implementations to
 * provision search operations. This base class is used by concrete
 * implementations to upload search results provided by the caller.
 */
public abstract class ServiceSearchHandler {
  /** High performance response generator. */
  protected ServiceResponseGenerator responseGenerator = null;
  /** Search service request parameters. */
  protected SearchService service = null;
  
  /**
   * Attributes obtained from the SEARCH XML element.
   *
   * @see ServiceSearchFactory
   */
  protected Map attributes = null;
  
  /** Used internally to store the unique search request identifier. */
  protected String searchId = null;
  
  /**
   * Constructor expecting a reference to the
   * ServiceResponseGenerator instance and to the search
   * service request parameters instance.
   *
   * @param responseGenerator reference to the caller instance.
   * @param service search service request parameters.
   */
  public ServiceSearchHandler(ServiceResponseGenerator responseGenerator, SearchService service) {
  	this.responseGenerator = responseGenerator;
  	this.service = service;
  }
  
  /**
   * Sets the additional request parameters
   * used by getSearchOrder() to obtain this request
   * ordering.
   *
   * @param attributes request parameters.
   */
  public void setAttributes(Map attributes) {
  	this.attributes = attributes;
  }
  
  /**
   * Returns the search order indicated in the SEARCH
   * XML request, defaulting to UNORDERED.
   *
   * @return the request search order. 
   */
  public SearchOrder getSearchOrder() {
  	// setAttributes must have been called first; a null map throws NullPointerException here. A
  	// missing "ordering" entry gives UNORDERED.
  	String ordering = (String) attributes.get("ordering");
  	return SearchOrder.getSearchOrder(ordering);
  }
  
  /**
   * Transforms provided search results into search responses
   * with calls on openSearchSuccess(), appendSearchResults() and
   * closeSearchSuccess() on the ServiceResponseGenerator instance.
   * Results are read until an empty block is returned.
   *
   * @param iterator an iterator over the query results, may be null.
   */
  public void processSearchResults(EntityValueIterator iterator) throws Exception {
  	responseGenerator.openSearchSuccess(service, searchId);
  	Object[] array = null;
  	// With a null iterator the response is still opened and closed, giving an empty success
  	// response.
  	if (iterator != null) {
      do {
        // results are fetched in blocks of 400
        array = iterator.getNext(400); 
        // The final zero-length block is also passed to appendSearchResults before the loop stops,
        // so the generator must accept an empty array. A null block would throw on array.length.
        responseGenerator.appendSearchResults(array);
      }
      while (array.length != 0);
    }
    responseGenerator.closeSearchSuccess(service);
 }
 
 /**
  * Provisions a single searched object as the result
  * of the processed request.
  *
  * @param object object to include in search results.
  */
 public void processSearchResults(Object object) throws Exception {
  	responseGenerator.openSearchSuccess(service, searchId);
  	// A null object still produces a one-element array holding null, not an empty result.
  	Object[] array = new Object[1];
  	array[0] = object;
  	responseGenerator.appendSearchResults(array);
  	responseGenerator.closeSearchSuccess(service);
 } 
  
  /**
   * Called by the processor. Stores the search identifier
   * and performs the search.
   *
   * @param searchId unique request identifier.
   *
   * @see SearchService
   */
  public void execute(String searchId) throws Exception {
  	// This must be set before performSearch, because processSearchResults passes searchId to
  	// openSearchSuccess.
  	this.searchId = searchId;
  	performSearch();
  }
  
  /**
   * Called by execute. Implementations perform the search
   * operation and provision the result as search results.
   */
  public abstract void performSearch() throws Exception;
}
