/*
 * Checks that StringMarshallableDefault round trips a subclass's field through marshal and
 * unmarshal. It also checks that unmarshal reports both non-Base64 text and a serialised
 * java.io.File as OMIllegalStateException.
 */
package com.caldazo.om.support.common.marshal;

import static org.junit.Assert.assertEquals;

import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.util.Base64;

import java.io.File;

import org.junit.Test;

public class StringMarshallableDefaultTest {

	/**
	 * A minimal subclass whose only state is one text field.
	 */
	static class Value extends StringMarshallableDefault {
		String text;
	}

	@Test
	public void roundTripsThroughBase64() throws Exception {
		Value value = new Value();
		value.text = "node 42";
		Value read = (Value) value.unmarshal(value.marshal());
		assertEquals("node 42", read.text);
	}

	@Test(expected = OMIllegalStateException.class)
	public void textThatIsNotBase64IsAStateError() throws Exception {
		new Value().unmarshal("not base64!");
	}

	@Test(expected = OMIllegalStateException.class)
	public void aStateHoldingAClassOutsideTheValueTypesIsAStateError() throws Exception {
		new Value().unmarshal(Base64.encodeObject(new File("notes.txt")));
	}
}
