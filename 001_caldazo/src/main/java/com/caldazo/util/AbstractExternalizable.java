package com.caldazo.util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Null-safe helpers for Externalizable classes. Each value is preceded by an int flag: 0 for
 * null, 1 for present. A null written by either writer reads back as null by either reader.
 */
public abstract class AbstractExternalizable implements Externalizable {

	private static final long serialVersionUID = 1L;

	public AbstractExternalizable() {
	}

	protected void writeString(ObjectOutput out, String value) throws IOException {
		if (writeFlag(out, value)) {
			out.writeUTF(value);
		}
	}

	protected String readString(ObjectInput in) throws IOException {
		return in.readInt() == 1 ? in.readUTF() : null;
	}

	protected void writeObject(ObjectOutput out, Object value) throws IOException {
		if (writeFlag(out, value)) {
			out.writeObject(value);
		}
	}

	protected Object readObject(ObjectInput in) throws IOException, ClassNotFoundException {
		return in.readInt() == 1 ? in.readObject() : null;
	}

	private static boolean writeFlag(ObjectOutput out, Object value) throws IOException {
		out.writeInt(value == null ? 0 : 1);
		return value != null;
	}
}
