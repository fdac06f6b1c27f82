package com.caldazo.config.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DefaultPropertyDecoderTest {

	@Test
	public void decodesBase64AndGivesNullForTextThatIsNot() {
		DefaultPropertyDecoder decoder = new DefaultPropertyDecoder();
		assertEquals("caldazo", decoder.decode("password", "Y2FsZGF6bw=="));
		assertNull(decoder.decode("password", "caldazo!"));
	}
}
