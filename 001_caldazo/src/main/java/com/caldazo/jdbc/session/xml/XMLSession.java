/*
 * Handles only the end tag of session, when every child element has been read, so endSession sees
 * the connection and all the relations.
 */
package com.caldazo.jdbc.session.xml;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

/**
 * &lt;session&gt; of a session file.
 */
public class XMLSession extends GenericSAXElement {

    public XMLSession() {
        super("session");
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((SessionXMLBroker) broker).endSession();
    }
}
