/*
 * Forwards the start and end of the requests element to the request processor so it can track
 * block membership and read the order attribute.
 */
package com.caldazo.provision.core.broker.processor;

import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import org.xml.sax.Attributes;

public class XMLRequests extends ProvisioningSAXElement {
	
	public XMLRequests () {
		super(BrokerXMLElements.REQUESTS_ELEMENT);
	}
	
	/**
	 * The cast assumes a BrokerRequestProcessor; any other broker type throws ClassCastException.
	 */
	@Override
	public void handleStart (ProvisioningSAXBroker broker, Attributes attrs) {
		((BrokerRequestProcessor) broker).requestsStart(attrs); 
	}
	
	@Override
	public void handleEnd (ProvisioningSAXBroker broker, String text) {		
		((BrokerRequestProcessor) broker).requestsEnd(); 
	}

}
