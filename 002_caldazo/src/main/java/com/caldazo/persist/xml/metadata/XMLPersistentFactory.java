/*
 * Handles the end of a persistent-factory element by passing its trimmed text to
 * setPersistentFactory; handleEnd casts the broker, so it must be a MetaDataXMLBroker.
 */
package com.caldazo.persist.xml.metadata;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

/**
 * &lt;persistent-factory&gt;: the class name of the persistent factory.
 */
public class XMLPersistentFactory extends GenericSAXElement {

    public XMLPersistentFactory() {
        super("persistent-factory");
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((MetaDataXMLBroker) broker).setPersistentFactory(text);
    }
}
