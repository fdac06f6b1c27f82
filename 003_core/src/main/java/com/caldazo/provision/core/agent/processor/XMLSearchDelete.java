package com.caldazo.provision.core.agent.processor;

import com.caldazo.provision.core.agent.spi.service.ProvisioningService;
import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class XMLSearchDelete extends ProvisioningSAXElement {

	/** The service associated to the searchDelete identifier. */
	protected ProvisioningService service = null;

	/**
	 * Holds a copy of the start-tag attributes until the end tag.
	 */
	private Attributes attributes = null;

	/**
	 * Construct a proxy for the SearchDelete object.
	 * 
	 * @param service
	 *            The provisioning service to handle.
	 */
	public XMLSearchDelete(ProvisioningService service) {
		// The service's request becomes this element's encloser.
		super(service.getRequest());
		this.service = service;
	}

	public void handleStart(ProvisioningSAXBroker broker, Attributes attrs) {
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;

		// keep a copy, the parser may reuse the attributes object
		attributes = new AttributesImpl(attrs);

		// active the provisioning service
		processor.activateService(service, attrs);
		// Search responses written while the element is open go through separate generators
		// instead of the shared writer.
		processor.getServiceResponseGenerator().setInBulkService(true);
		
	}

	public void handleEnd(ProvisioningSAXBroker broker, String chars) {
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;

		// Bulk mode is switched off first, so the searchDelete response itself goes to the shared
		// writer.
		processor.getServiceResponseGenerator().setInBulkService(false);
		
		// active the provisioning service
		processor.activateService(service, attributes);
		
		// execute search delete
		processor.executeSearchDelete();

		// Releases the copy so it does not carry over to the next element.
		attributes = null;

	}

}
