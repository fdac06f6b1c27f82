/*
 * Forwards the text of each service element, on its end, to the ModelXMLBroker, which adds it to
 * the agent currently open.
 */
package com.caldazo.provision.core.model.xml;

import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

/**
 * XML Service information for XMLModel
 */

public class XMLService extends ProvisioningSAXElement {
    public static final String ELEMENT_NAME = "service";
    
    public XMLService() { super(ELEMENT_NAME); }
    
    public void handleEnd(ProvisioningSAXBroker broker, String value) {
        ((ModelXMLBroker)broker).handleServiceEnd(value);
    }
}
