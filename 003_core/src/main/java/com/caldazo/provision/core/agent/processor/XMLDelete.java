package com.caldazo.provision.core.agent.processor;

import com.caldazo.provision.core.agent.spi.service.ProvisioningService;
import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import org.xml.sax.Attributes;

/**
 * Proxy object responsible to handle a delete provisioning service. The deletion
 * start must activate the provisioning service, create the provisionable and handle
 * the key.
 * When the deletion end, the method executeDelete() must be invoked to really
 * execute the delete provisioning service.
 *
 */
public class XMLDelete extends ProvisioningSAXElement {

	/** The service to execute. */
	protected ProvisioningService service = null;


	/**
	 * Construct a proxy for a Delete Service represented by the <code>service</code>
	 * parameter. The encloser of this elementis the Request object.
	 *
	 * @param service The provisioning service to handle.
	 */
	public XMLDelete(ProvisioningService service) {
		// The service's request becomes this element's encloser, so the service must not be null.
		// The create and delete elements run the same start sequence; handleEnd executes the
		// delete while still in context, then leaves it.
		super(service.getRequest());
		this.service = service;
	}


	/**
	 * The delete start tag occurs. The deletion abstraction is now active.
	 */
	public void handleStart(ProvisioningSAXBroker broker, Attributes attrs) {
		// access to the surronding processor object.
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;
		// active the provisioning service
		processor.activateService(service, attrs);
		// make the object
		processor.objectStart(attrs);
		// make the key
		processor.keyStart(attrs);
	}


	/**
	 * Delete action. The provisioning service is really executed. The deletion
	 * abstraction is logically close.
	 */
	public void handleEnd(ProvisioningSAXBroker broker, String chars) {
		// access to the surronding processor object.
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;
		// execute the real delete action
		processor.executeDelete();
		// close logically the delete section
		processor.setInContext(false);
	}

}
