package com.caldazo.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Joins the string forms of the elements of a collection with a separator.
 */
public class Joiner {

	private final String separator;

	public Joiner(String separator) {
		this.separator = separator;
	}

	public String join(Collection elements) {
		StringBuilder text = new StringBuilder();
		for (Iterator it = elements.iterator(); it.hasNext();) {
			text.append(it.next());
			if (it.hasNext()) {
				text.append(separator);
			}
		}
		return text.toString();
	}
}
