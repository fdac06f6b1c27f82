/*
 * Handles the end of a business-key-generator element by passing its trimmed text to
 * setBusinessKeyGenerator; handleEnd casts the broker, so it must be a MetaDataXMLBroker.
 */
package com.caldazo.persist.xml.metadata;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

/**
 * &lt;business-key-generator&gt;: the class name of the business key generator.
 */
public class XMLBusinessKeyGenerator extends GenericSAXElement {

    public XMLBusinessKeyGenerator() {
        super("business-key-generator");
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((MetaDataXMLBroker) broker).setBusinessKeyGenerator(text);
    }
}
