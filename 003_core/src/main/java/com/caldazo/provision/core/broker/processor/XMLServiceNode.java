/*
 * Binds one service element name to one agent. When such an element starts, the agent's name is
 * recorded with the request processor, and only the start is overridden.
 */
package com.caldazo.provision.core.broker.processor;

import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import org.xml.sax.Attributes;

public class XMLServiceNode extends ProvisioningSAXElement {

	private String agent = null;
	
	public XMLServiceNode (String agentName, String service) {
		super(service);
		agent = agentName;
	}
	
	@Override
	public void handleStart (ProvisioningSAXBroker broker, Attributes attrs) {
		((BrokerRequestProcessor)broker).recordElement(agent);
	}
	
}
