package com.caldazo.util;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Base of the typesafe enumerations. Each constant carries an ordinal and a description;
 * toString() gives the description. Equality is identity, so a subclass keeps its constants
 * unique through serialisation by overriding readResolve().
 */
public abstract class Enum implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Ordinal of the constant; subclasses index their table of values with it. */
	protected final int ordinal;

	private final String description;

	protected Enum(int ordinal, String description) {
		this.ordinal = ordinal;
		this.description = description;
	}

	public String toString() {
		return description;
	}

	/**
	 * @return an iterator over all constants of the enumeration
	 */
	public abstract Iterator iterator();

	/**
	 * Returns the object that replaces this one after deserialisation. Subclasses return their
	 * shared constant.
	 */
	protected Object readResolve() throws ObjectStreamException {
		return this;
	}

	/**
	 * Iterates over the table of values of an enumeration, in table order.
	 */
	public static class EnumIterator implements Iterator {

		private final Enum[] values;
		private int index = 0;

		/**
		 * @param current the constant the iterator was asked from
		 * @param first the first constant of the enumeration
		 * @param values the table of all constants
		 */
		public EnumIterator(Enum current, Enum first, Enum[] values) {
			this.values = values;
		}

		public boolean hasNext() {
			return index < values.length;
		}

		public Object next() {
			if (index >= values.length) {
				throw new NoSuchElementException();
			}
			return values[index++];
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
