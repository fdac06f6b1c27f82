package com.caldazo.xml.sax;

import com.caldazo.xml.common.ParsingException;

/**
 * Holds the element handlers of a parse and the state they build. Subclasses register their
 * handlers in load() and call it from their constructor.
 */
public abstract class GenericSAXBroker {

	protected GenericSAXElements elements = new GenericSAXElements();

	public GenericSAXBroker() {
	}

	/**
	 * Registers the element handlers.
	 */
	protected abstract void load() throws ParsingException;

	public GenericSAXElement findGenericSAXElement(String name) {
		return elements.find(name);
	}
}
