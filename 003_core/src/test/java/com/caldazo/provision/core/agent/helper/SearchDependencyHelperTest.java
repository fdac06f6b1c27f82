/*
 * Checks that orderObjectList drops objects without a key and orders the rest by parent for the
 * INVERTED order, using "key/parent" strings read by the anonymous helper below.
 */
package com.caldazo.provision.core.agent.helper;

import static org.junit.Assert.assertEquals;

import com.caldazo.provision.core.agent.spi.search.SearchOrder;

import java.util.Arrays;

import org.junit.Test;

public class SearchDependencyHelperTest {

	/** Objects are "key/parent" strings; an empty part is null. */
	private final SearchDependencyHelper helper = new SearchDependencyHelper() {
		public Object getObjectKey(Object object) {
			// The -1 limit keeps trailing empty parts, so "a/" splits into "a" and "" and index 1
			// exists in getParentKey.
			String key = ((String) object).split("/", -1)[0];
			return key.length() == 0 ? null : key;
		}

		public Object getParentKey(Object object) {
			String parent = ((String) object).split("/", -1)[1];
			return parent.length() == 0 ? null : parent;
		}
	};

	@Test
	public void keylessObjectsStayOutAndInvertedReverses() throws Exception {
		// "/a" has a null key and is expected to vanish, and "b/a" comes before its parent "a/".
		assertEquals(Arrays.asList("c/", "b/a", "a/"), helper.orderObjectList(
				Arrays.asList("b/a", "/a", "a/", "c/"), SearchOrder.INVERTED));
	}
}
