package com.caldazo.provision.core.agent.processor;

import com.caldazo.provision.core.agent.spi.service.ProvisioningService;
import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import org.xml.sax.Attributes;

public class XMLSearchUpdate extends ProvisioningSAXElement {

	/** The service associated to the searchUpdate identifier. */
	protected ProvisioningService service = null;

	private Attributes attributes = null;

	/**
	 * Construct a proxy for the SearchUpdate object.
	 * 
	 * @param service
	 *            The provisioning service to handle.
	 */
	public XMLSearchUpdate(ProvisioningService service) {
		super(service.getRequest());
		this.service = service;
	}

	public void handleStart(ProvisioningSAXBroker broker, Attributes attrs) {
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;

		// Kept until the end tag, where the service is activated again with it.
		attributes = attrs;

		// active the provisioning service
		processor.activateService(service, attrs);

		// Search responses written inside the element go through separate generators.
		processor.getServiceResponseGenerator().setInBulkService(true);
		// make the object
		processor.objectStart(attrs);
	}

	public void handleEnd(ProvisioningSAXBroker broker, String chars) {
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;

		// Bulk mode is cleared before executing, so the searchUpdate response goes to the shared
		// writer.
		processor.getServiceResponseGenerator().setInBulkService(false);		

		// active the provisioning service
		processor.activateService(service, attributes);

		// execute search update
		processor.executeSearchUpdate();

		// Cleared so the next element does not see these attributes.
		attributes = null;
	}

}
