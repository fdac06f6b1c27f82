/*
 * Handles the relation element: its start tag opens a relation under the name attribute, and its
 * end tag closes the relation and stores it, so the fields read in between go into it.
 */
package com.caldazo.jdbc.session.xml;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * &lt;relation&gt; of a session file.
 */
public class XMLRelation extends GenericSAXElement {

    public XMLRelation() {
        super("relation");
    }

    public void handleStart(GenericSAXBroker broker, Attributes attributes) throws ParsingException {
        ((SessionXMLBroker) broker).startRelation(attributes.getValue("name"));
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((SessionXMLBroker) broker).endRelation();
    }
}
