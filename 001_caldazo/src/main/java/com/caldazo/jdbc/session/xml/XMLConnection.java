/*
 * Handles the connection element: on its start tag, the url, user, password and pool-size
 * attributes (each null when absent) go to SessionXMLBroker.setConnection, which checks and
 * converts them.
 */
package com.caldazo.jdbc.session.xml;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * &lt;connection&gt; of a session file.
 */
public class XMLConnection extends GenericSAXElement {

    public XMLConnection() {
        super("connection");
    }

    public void handleStart(GenericSAXBroker broker, Attributes attributes) throws ParsingException {
        ((SessionXMLBroker) broker).setConnection(attributes.getValue("url"), attributes.getValue("user"),
                attributes.getValue("password"), attributes.getValue("pool-size"));
    }
}
