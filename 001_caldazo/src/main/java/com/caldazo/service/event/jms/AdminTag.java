/*
 * Holds one timestamp that is externalized as a single long. The no-argument constructor stamps
 * the current time in milliseconds.
 */
package com.caldazo.service.event.jms;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public final class AdminTag implements Externalizable,Serializable {
	private static final long serialVersionUID = 123450011L;
	private long timeStamp = 0;

	public AdminTag() {
		super();
		timeStamp=System.currentTimeMillis();
	}

	public AdminTag(long timeStamp){
		this.timeStamp = timeStamp;
	}

	public long getTimeStamp(){
		return this.timeStamp;
	}

	/**
	 * Reads exactly the one long that writeExternal writes, so the two methods must change
	 * together.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		timeStamp=in.readLong();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeLong(timeStamp);
	}
}
