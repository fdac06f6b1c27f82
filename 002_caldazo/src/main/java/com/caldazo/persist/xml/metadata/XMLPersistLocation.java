/*
 * Handles the end of a persist-location element by passing its trimmed text to setPersistLocation;
 * handleEnd casts the broker, so it must be a MetaDataXMLBroker.
 */
package com.caldazo.persist.xml.metadata;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

/**
 * &lt;persist-location&gt;: the relation the persistent is stored in.
 */
public class XMLPersistLocation extends GenericSAXElement {

    public XMLPersistLocation() {
        super("persist-location");
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((MetaDataXMLBroker) broker).setPersistLocation(text);
    }
}
