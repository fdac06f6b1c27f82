/*
 * Handles the end of a persisted element by passing its trimmed text, still a string, to
 * setPersisted; handleEnd casts the broker, so it must be a MetaDataXMLBroker.
 */
package com.caldazo.persist.xml.metadata;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

/**
 * &lt;persisted&gt;: whether the persistent is stored (true or false).
 */
public class XMLPersisted extends GenericSAXElement {

    public XMLPersisted() {
        super("persisted");
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((MetaDataXMLBroker) broker).setPersisted(text);
    }
}
