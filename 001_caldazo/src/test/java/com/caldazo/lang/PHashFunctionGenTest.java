package com.caldazo.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PHashFunctionGenTest {

	@Test
	public void givesEachNameItsOwnIndexAlsoAfterSerialisation() throws Exception {
		PHashFunctionGen gen = new PHashFunctionGen();
		String[] names = new String[64];
		for (int i = 0; i < names.length; i++) {
			names[i] = "ATTRIBUTE" + i;
			assertFalse(gen.add(names[i]));
		}
		assertTrue(gen.add("ATTRIBUTE0"));
		// same String.hashCode, must still be told apart
		gen.add("Aa");
		gen.add("BB");

		PHashFunction hash = gen.getHash();
		assertEquals(66, hash.size());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(hash);
		PHashFunction read = (PHashFunction) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		Set indices = new HashSet();
		for (int i = 0; i < names.length; i++) {
			int index = hash.hashCode(names[i]);
			assertTrue(index >= 0 && index < hash.size());
			assertTrue(indices.add(Integer.valueOf(index)));
			assertEquals(index, read.hashCode(names[i]));
		}
		assertTrue(indices.add(Integer.valueOf(hash.hashCode("Aa"))));
		assertTrue(indices.add(Integer.valueOf(hash.hashCode("BB"))));
	}
}
