/*
 * Maps the root model element to the broker. Its start creates the empty ProvisioningModel and its
 * end builds the dependency graph, so it must enclose every agent element.
 */
package com.caldazo.provision.core.model.xml;

import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import org.xml.sax.Attributes;

/**
 * Root "model" element of the XML model configuration
 */

public class XMLModel extends ProvisioningSAXElement {
    public static final String ELEMENT_NAME = "model";
    
    public XMLModel() { super(ELEMENT_NAME); }
    
    public void handleStart(ProvisioningSAXBroker broker, Attributes attributes) {
        ((ModelXMLBroker)broker).handleModelStart();
    }
    
    public void handleEnd(ProvisioningSAXBroker broker, String value) {
        ((ModelXMLBroker)broker).handleModelEnd();
    }
}
