/*
 * Checks GenericEntityKey and ItemValue through Java serialization round trips, including a key
 * whose server DN is null. It also checks how the PARENT_OM and PARENT_ID components map between a
 * key and the service ids of GenericOmServiceMapper. The roundTrip helper writes and reads an
 * object through an in-memory stream.
 */
package com.caldazo.service.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class GenericEntityKeyTest {

	@Test
	public void keyAndValueMarshalAndUnmarshal() throws Exception {
		ItemValue value = new ItemValue();
		// Takes the key the value already holds, so setting its primary key also changes the
		// value.
		GenericEntityKey key = (GenericEntityKey) value.getEntityKey();
		key.setPrimaryKey(Long.valueOf(42));
		value.setName("forty-two");
		value.setLastUpdateVersionNumber(7);

		ItemValue copy = (ItemValue) roundTrip(value);

		assertEquals(key, copy.getEntityKey());
		// The string form is entity type, session URN, server DN and primary key, joined by
		// colons.
		assertEquals("Item:management.item:" + key.getServerDN() + ":42", copy.getEntityKey().toString());
		assertEquals("forty-two", copy.getName());
		assertEquals(7, copy.getLastUpdateVersionNumber());

		GenericEntityKey unset = new GenericEntityKey();
		unset.setServerDN(null);
		GenericEntityKey unsetCopy = (GenericEntityKey) roundTrip(unset);
		assertEquals(unset, unsetCopy);
		// A null server DN must stay null after the round trip, not become an empty string.
		assertNull(unsetCopy.getServerDN());
	}

	@Test
	public void omColumnsMapKeysToServiceIdsOfTheServicesMap() {
		GenericEntityKey category = new GenericEntityKey();
		category.setEntityType("Category");
		category.setSessionURN("Category");
		// A key of type Category maps PARENT_OM to service id 1, while a fresh key maps to the
		// default service id.
		assertEquals(Integer.valueOf(1), category.getComponentValue("PARENT_OM"));
		assertEquals(GenericOmServiceMapper.DEFAULT_SERVICE_ID, new GenericEntityKey().getComponentValue("PARENT_OM"));
		category.setPrimaryKey(Long.valueOf(5));
		assertEquals(Long.valueOf(5), category.getComponentValue("PARENT_ID"));

		GenericEntityKey key = new GenericEntityKey();
		// Setting PARENT_OM to 1 turns the key into a Category key with server DN "default" and no
		// primary key, as the string on the next line shows.
		key.setComponentValue("PARENT_OM", Integer.valueOf(1));
		assertEquals(category.getComponentValue("PARENT_OM"), key.getComponentValue("PARENT_OM"));
		assertEquals("Category:Category:default:null primary key", key.toString());

		// an id the map does not hold stays the primary key
		key.setComponentValue("PARENT_OM", Integer.valueOf(99));
		// Since 99 is not in the map, it is stored as the primary key, while the entity type keeps
		// the Category set earlier.
		assertEquals(Integer.valueOf(99), key.getPrimaryKey());
		assertEquals("Category", key.getEntityType());
	}

	private static Object roundTrip(Object object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}
}
