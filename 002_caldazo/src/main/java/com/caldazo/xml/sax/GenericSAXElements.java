package com.caldazo.xml.sax;

import java.util.HashMap;

/**
 * Element handlers by XML name; a second handler for a name replaces the first.
 */
public class GenericSAXElements {

	protected HashMap elements = new HashMap();

	public void add(GenericSAXElement element) {
		elements.put(element.getXMLName(), element);
	}

	/**
	 * @return the handler for the name, or null
	 */
	public GenericSAXElement find(String name) {
		return (GenericSAXElement) elements.get(name);
	}
}
