/*
 * Handles the end of a container-name element by passing its trimmed text to setContainerName;
 * handleEnd casts the broker, so it must be a MetaDataXMLBroker.
 */
package com.caldazo.persist.xml.metadata;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

/**
 * &lt;container-name&gt;: the container name.
 */
public class XMLContainerName extends GenericSAXElement {

    public XMLContainerName() {
        super("container-name");
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((MetaDataXMLBroker) broker).setContainerName(text);
    }
}
