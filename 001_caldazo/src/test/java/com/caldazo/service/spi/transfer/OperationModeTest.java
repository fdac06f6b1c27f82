/*
 * Checks that an OperationMode constant read back from Java serialization is the very same
 * instance, so it can still be compared with == after being transferred.
 */
package com.caldazo.service.spi.transfer;

import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class OperationModeTest {

	@Test
	public void keepsIdentityThroughSerialisation() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(OperationMode.ATOMIC_BEST_EFFORT);
		out.close();
		Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertSame(OperationMode.ATOMIC_BEST_EFFORT, read);
	}
}
