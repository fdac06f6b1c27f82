/*
 * Handles the key element of a provisioning request, passing its start tag and attributes to the
 * processor's keyStart and its end tag to keyEnd.
 */
package com.caldazo.provision.core.agent.processor;

import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import org.xml.sax.Attributes;

public class XMLKey extends ProvisioningSAXElement {

	public XMLKey() {
		super("key");
	}



	public void handleStart(ProvisioningSAXBroker broker, Attributes attrs) {
		// The broker must be an AbstractServiceProcessor, or this cast throws ClassCastException.
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;
		processor.keyStart(attrs);
	}


	public void handleEnd(ProvisioningSAXBroker broker, String chars) {
		AbstractServiceProcessor processor = (AbstractServiceProcessor) broker;
		// The element's text in chars is not passed on.
		processor.keyEnd();
	}
}
