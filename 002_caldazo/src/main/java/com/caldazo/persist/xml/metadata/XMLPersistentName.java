/*
 * Handles the end of a persistent-name element by passing its trimmed text to setPersistentName;
 * handleEnd casts the broker, so it must be a MetaDataXMLBroker.
 */
package com.caldazo.persist.xml.metadata;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

/**
 * &lt;persistent-name&gt;: the persistent name.
 */
public class XMLPersistentName extends GenericSAXElement {

    public XMLPersistentName() {
        super("persistent-name");
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((MetaDataXMLBroker) broker).setPersistentName(text);
    }
}
