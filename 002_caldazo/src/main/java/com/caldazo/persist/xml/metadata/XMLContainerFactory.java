/*
 * Handles the end of a container-factory element by passing its trimmed text to
 * setContainerFactory; handleEnd casts the broker, so it must be a MetaDataXMLBroker.
 */
package com.caldazo.persist.xml.metadata;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

/**
 * &lt;container-factory&gt;: the class name of the container factory.
 */
public class XMLContainerFactory extends GenericSAXElement {

    public XMLContainerFactory() {
        super("container-factory");
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((MetaDataXMLBroker) broker).setContainerFactory(text);
    }
}
