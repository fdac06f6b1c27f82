package com.caldazo.provision.core.agent.spi.search;

import com.caldazo.provision.core.agent.processor.ServiceResponseGenerator;
import com.caldazo.provision.core.agent.service.SearchService;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An abstract factory class for creating implementations of
 * ServiceSearchHandler. The factory allows users to configure
 * the search results behavior.
 *
 * @see ServiceSearchHandler
 */
public abstract class SearchHandlerFactory {
  /** Used to efficiently format search responses. */
  protected ServiceResponseGenerator responseGenerator = null;
  /** Search request parameters. */
  protected SearchService search = null;
  /** Used to store the search XML request attributes. */
  protected Map searchAttributes = null;
  
  /**
   * Constructor expecting a ServiceResponseGenerator instance.
   *
   * @param responseGenerator instance used to create responses.
   */
  public SearchHandlerFactory(ServiceResponseGenerator responseGenerator) {
  	this.responseGenerator = responseGenerator;
  }
  
  /**
   * Returns a search handler for the current search request.
   *
   * @return a search handler.
   */
  public abstract ServiceSearchHandler getSearchHandler() throws Exception;
  
  /**
   * Sets the search service request permitting access to
   * the search request parameters.
   */
  public void setSearchService(SearchService search) {
  	this.search = search;
  }
  
  /**
   * Called by the processor on startElement() SAX events.
   *
   * @param attributes request attributes.
   */
  public void addSearchParameters(Attributes attributes) {
  	// A fresh map is built on every call, so attributes from an earlier element are dropped rather
  	// than merged; within one element a repeated qualified name keeps the last value.
  	searchAttributes = new HashMap();
  	for (int i = 0; i < attributes.getLength(); i++) {
	  searchAttributes.put(attributes.getQName(i), attributes.getValue(i));
  	}
  }
  
  /**
   * Called by the processor on endElement() SAX events.
   */
  public void clear() {
  	// After this, searchAttributes stays null until addSearchParameters runs again, so code
  	// reading it between elements must expect null.
  	search = null;
  	searchAttributes = null;
  }
  
}
