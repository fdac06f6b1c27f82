package com.caldazo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists of dependants filed under a key, in the order they were added.
 */
public class Dependency {

	private final Map dependants = new HashMap();

	public Dependency() {
	}

	public void add(String key, Object value) {
		List list = (List) dependants.get(key);
		if (list == null) {
			list = new ArrayList();
			dependants.put(key, list);
		}
		list.add(value);
	}

	public void clear() {
		dependants.clear();
	}

	/**
	 * @return the dependants filed under the key, or null when none was added
	 */
	public List getDependants(String key) {
		return (List) dependants.get(key);
	}
}
