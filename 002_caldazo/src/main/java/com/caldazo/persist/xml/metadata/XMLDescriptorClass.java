/*
 * Handles the end of a descriptor-class element by passing its trimmed text, a class name, to
 * loadDescriptorClass; handleEnd casts the broker, so it must be a MetaDataXMLBroker.
 */
package com.caldazo.persist.xml.metadata;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

/**
 * &lt;descriptor-class&gt;: the class name of a persistent descriptor to register.
 */
public class XMLDescriptorClass extends GenericSAXElement {

    public XMLDescriptorClass() {
        super("descriptor-class");
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((MetaDataXMLBroker) broker).loadDescriptorClass(text);
    }
}
