/*
 * Handles the field element: on its start tag, its name, type, size and mandatory attributes (null
 * when absent) go to addField, which adds them to the relation currently open.
 */
package com.caldazo.jdbc.session.xml;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * &lt;field&gt; of a session file.
 */
public class XMLField extends GenericSAXElement {

    public XMLField() {
        super("field");
    }

    public void handleStart(GenericSAXBroker broker, Attributes attributes) throws ParsingException {
        ((SessionXMLBroker) broker).addField(attributes.getValue("name"), attributes.getValue("type"),
                attributes.getValue("size"), attributes.getValue("mandatory"));
    }
}
