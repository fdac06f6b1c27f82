package com.caldazo.lang;

import java.io.ByteArrayOutputStream;

/**
 * A byte array output stream that gives access to its own storage, so the written bytes can be
 * used without a copy: the first size() bytes of getStorageByteArray() are the data.
 */
public class CTByteArrayOutputStream extends ByteArrayOutputStream {

	public CTByteArrayOutputStream(int size) {
		super(size);
	}

	public byte[] getStorageByteArray() {
		return buf;
	}
}
