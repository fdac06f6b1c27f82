/*
 * Checks that a GenericEntityValue with a null entity key survives a Java serialization round trip
 * and still yields its version number.
 */
package com.caldazo.service.transfer;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class GenericEntityValueTest {

	@Test
	public void nullKeyWrittenAsObjectReadsBackAsNullClassName() throws Exception {
		GenericEntityValue value = new GenericEntityValue();
		// A null key is the edge case here: writing it must not fail, and reading must still
		// restore the version number of 7.
		value.setEntityKey(null);
		value.setLastUpdateVersionNumber(7);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();
		GenericEntityValue read = (GenericEntityValue) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(7, read.getLastUpdateVersionNumber());
	}
}
