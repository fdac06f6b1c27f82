package com.caldazo.xml.sax;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Routes SAX element events to the handlers of a broker, found by qualified name, then by local
 * name; elements without a handler are skipped. The character data of an element goes to its end
 * callback.
 */
public class GenericSAXHandler extends DefaultHandler {

	protected GenericSAXBroker broker = null;
	protected StringBuffer text = new StringBuffer();

	public GenericSAXHandler(GenericSAXBroker broker) {
		this.broker = broker;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		GenericSAXElement element = find(localName, qName);
		text.setLength(0);
		if (element != null) {
			try {
				element.handleStart(broker, attributes);
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		GenericSAXElement element = find(localName, qName);
		if (element != null) {
			try {
				element.handleEnd(broker, text.toString().trim());
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}
		text.setLength(0);
	}

	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	private GenericSAXElement find(String localName, String qName) {
		GenericSAXElement element = broker.findGenericSAXElement(qName);
		return element != null ? element : broker.findGenericSAXElement(localName);
	}
}
