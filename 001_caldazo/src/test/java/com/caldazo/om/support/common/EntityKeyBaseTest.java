/*
 * Checks that marshal joins the entity type, primary key and server DN with '?' and that unmarshal
 * turns that text back into an equal key.
 */
package com.caldazo.om.support.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EntityKeyBaseTest {

	@Test
	public void marshalsAndUnmarshalsAKey() throws Exception {
		EntityKeyBase key = new EntityKeyBase();
		key.setEntityType("Node");
		key.setPrimaryKey("42");
		key.setServerDN("cn=server,o=caldazo");
		String text = key.marshal();
		assertEquals("Node?42?cn=server,o=caldazo", text);
		assertEquals(key, new EntityKeyBase().unmarshal(text));
	}
}
