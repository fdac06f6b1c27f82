package com.caldazo.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base64 text form of bytes and of serialised objects.
 */
public class Base64 {

	private Base64() {
	}

	/**
	 * Serialises an object and encodes the bytes.
	 */
	public static String encodeObject(Serializable object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return encodeBytes(bytes.toByteArray());
	}

	/**
	 * Decodes the text and deserialises the object it holds, reading only the classes the filter allows.
	 */
	public static Object decodeToObject(String encoded, ObjectInputFilter filter) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(decode(encoded)));
		in.setObjectInputFilter(filter);
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public static String encodeBytes(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * @throws IllegalArgumentException when the text is not Base64
	 */
	public static byte[] decode(String encoded) {
		return java.util.Base64.getDecoder().decode(encoded);
	}
}
