/*
 * Handles the end of a key-generator-id element by passing its trimmed text to
 * setKeyGeneratorFactoryID; handleEnd casts the broker, so it must be a MetaDataXMLBroker.
 */
package com.caldazo.persist.xml.metadata;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

/**
 * &lt;key-generator-id&gt;: the ID of the key generator factory.
 */
public class XMLKeyGeneratorID extends GenericSAXElement {

    public XMLKeyGeneratorID() {
        super("key-generator-id");
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((MetaDataXMLBroker) broker).setKeyGeneratorFactoryID(text);
    }
}
