package com.caldazo.provision.core.agent.processor;

import com.caldazo.provision.core.agent.spi.service.ProvisioningService;
import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import org.xml.sax.Attributes;

/**
 * Proxy object responsible to handle a create provisioning service. The creation
 * start must activate the provisioning service, create the provisionable and handle
 * the key.
 * When the creation end, the method executeCreate() must be invoked to really
 * execute the create provisioning service.
 *
 */
public class XMLCreate extends ProvisioningSAXElement {

	/** The provisioning service to handle. */
	protected ProvisioningService service = null;


	/**
	 * Construct a proxy for a Create Service represented by the <code>service</code>
	 * parameter. The encloser of this elementis the Request object.
	 *
	 * @param service The provisioning service to handle.
	 */
	public XMLCreate(ProvisioningService service) {
		// The service's request becomes this element's encloser, so the service must not be null.
		// handleStart activates the service before starting the object and the key. handleEnd runs
		// the create before leaving the context.
		super(service.getRequest());
		this.service = service;
	}


	/**
	 * The create start tag occurs. The creating abstraction is now active.
	 */
	public void handleStart(ProvisioningSAXBroker broker, Attributes attrs) {
		// access to the surrounding processor object.
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;
		// active the provisioning service
		processor.activateService(service, attrs);
		// make the object
		processor.objectStart(attrs);
		// make the key
		processor.keyStart(attrs);
	}


	/**
	 * Create logic. The create provisioning service is real executed.
	 */
	public void handleEnd(ProvisioningSAXBroker broker, String chars) {
		// access to the surronding processor object.
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;
		// execute the real create action
		processor.executeCreate();
		// close logically the create section
		processor.setInContext(false);
	}

}
