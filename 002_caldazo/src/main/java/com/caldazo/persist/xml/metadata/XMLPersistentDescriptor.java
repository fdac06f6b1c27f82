/*
 * Brackets one descriptor: its start tag calls reset on the broker, the child elements in between
 * set their values on it, and its end tag calls register. Both callbacks cast the broker, so it
 * must be a MetaDataXMLBroker; the element's own text is ignored.
 */
package com.caldazo.persist.xml.metadata;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * &lt;persistent-descriptor&gt;: one descriptor, made from the elements it holds and registered at
 * its end.
 */
public class XMLPersistentDescriptor extends GenericSAXElement {

    public XMLPersistentDescriptor() {
        super("persistent-descriptor");
    }

    public void handleStart(GenericSAXBroker broker, Attributes attributes) throws ParsingException {
        ((MetaDataXMLBroker) broker).reset();
    }

    public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
        ((MetaDataXMLBroker) broker).register();
    }
}
