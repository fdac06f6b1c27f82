/*
 * An entity value with a name, used to test the transfer classes. Its constructor types the key
 * from the superclass as an Item of management.item. The name is written after the superclass
 * fields and read back in that same order.
 */
package com.caldazo.service.transfer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Entity value of the tests: a row of the ITEM table.
 */
public class ItemValue extends GenericEntityValue {

	private static final long serialVersionUID = 1L;

	private String name;

	public ItemValue() {
		// The key comes from the superclass constructor, so it exists before it is typed here.
		GenericEntityKey key = (GenericEntityKey) getEntityKey();
		key.setEntityType("Item");
		key.setSessionURN("management.item");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The superclass fields go first, and readExternal must read them in that same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		writeString(out, name);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		name = readString(in);
	}
}
