package com.caldazo.xml.sax;

import com.caldazo.xml.common.ParsingException;

import org.xml.sax.Attributes;

/**
 * Handler for one XML element name. The start and end callbacks do nothing by default.
 */
public abstract class GenericSAXElement {

	protected String name = null;

	public GenericSAXElement(String name) {
		this.name = name;
	}

	public String getXMLName() {
		return name;
	}

	public void handleStart(GenericSAXBroker broker, Attributes attributes) throws ParsingException {
	}

	/**
	 * @param text the trimmed character data of the element
	 */
	public void handleEnd(GenericSAXBroker broker, String text) throws ParsingException {
	}
}
