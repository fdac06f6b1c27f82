package com.caldazo.provision.core.agent.processor;

import com.caldazo.provision.core.agent.service.SearchService;
import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import org.xml.sax.Attributes;

/**
 * The search parameters are gathered from the start tag, and the search is only built and run at
 * the end tag.
 */
public class XMLSearch extends ProvisioningSAXElement {


	/** The surrounding search service. */
	protected SearchService service = null;


	/**
	 * Construct a proxy for a Search Service represented by the <code>service</code>
	 * parameter. The encloser of this elementis the Request object.
	 *
	 * @param service The provisioning service to handle.
	 */
	public XMLSearch(SearchService service) {
		// The service's request becomes this element's encloser.
		super(service.getRequest());
		this.service = service;
	}


	/**
	 * The start tag of the search service occurs. So it activates the search
	 * provisioning service and add the search parameters.
	 */
	public void handleStart(ProvisioningSAXBroker broker, Attributes attrs) {
		// The service must be active before its parameters are added, since they are attached to
		// this service.
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;
		// activates the provisioning service
		processor.activateService(service, attrs);
		// make the search parameters
		processor.addSearchParameters(service, attrs);
	}


	/**
	 * The end tag of the search service occurs.
	 */
	public void handleEnd(ProvisioningSAXBroker broker, String chars) {
		// The search is made from the parameters collected so far, then executed, in that order.
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;
		// makes the search
		processor.makeSearchForService(service);
		// execute the search
		processor.executeSearch();
	}
}
