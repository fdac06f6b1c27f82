/*
 * Handles the end of a persistent-class element by passing its trimmed text to setPersistentClass;
 * handleEnd casts the broker, so it must be a MetaDataXMLBroker.
 */
package com.caldazo.persist.xml.metadata;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

/**
 * &lt;persistent-class&gt;: the class name of the persistent.
 */
public class XMLPersistentClass extends GenericSAXElement {

    public XMLPersistentClass() {
        super("persistent-class");
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((MetaDataXMLBroker) broker).setPersistentClass(text);
    }
}
