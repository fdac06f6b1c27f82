package com.caldazo.provision.core.agent.processor;

import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import org.xml.sax.Attributes;

/**
 * Marks the start and end of the whole requests section on the processor.
 */
public class XMLRequests extends ProvisioningSAXElement {


	/**
	 * Construct a proxy for the requests tags.
	 */
	public XMLRequests() {
		super("requests");
	}


	/**
	 * The requests start section occurs.
	 */
	public void handleStart(ProvisioningSAXBroker broker, Attributes attrs) {
		// The broker must be an AbstractServiceProcessor, or the cast throws ClassCastException.
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;
		processor.requestsStart(attrs);
	}


	/**
	 * The requests end section occurs.
	 */
	public void handleEnd(ProvisioningSAXBroker broker, String chars) {
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;
		processor.requestsEnd();
	}

}
