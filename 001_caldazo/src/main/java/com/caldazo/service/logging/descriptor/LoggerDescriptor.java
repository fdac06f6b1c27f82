package com.caldazo.service.logging.descriptor;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * Collects Logger name and level.
 */
public final class LoggerDescriptor implements Serializable, Externalizable{

	private static final long serialVersionUID = 1234500L;
	
	// Constants definition
	public static final String LEVEL_NONE= "PRIORITY_NONE";
	
	// State variables definition
	private String level= null;
	private String name= null;
	
	/**
	 * Default constructor
	 */
	public LoggerDescriptor() {
		super();
	}

	/**
	 * @param name
	 * @param level
	 */
	public LoggerDescriptor(String name, String level){
		super();
		setName(name);
		setLevel(level);
	}

	/**
	 * @return Returns the level.
	 */
	public String getLevel() {
		return this.level;
	}
	
	/**
	 * @param level The level to set.
	 * @throws IllegalArgumentException If the level is null.
	 */
	public void setLevel(String level) {
		if (level==null){
			CTLogger logger= LoggingManager.getLogger(getClass());
			throw new IllegalArgumentException(logger.error(52));
		}
		this.level=level;
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name The name to set.
	 * @throws IllegalArgumentException If the name is null.
	 */
	public void setName(String name) {
		if (name==null){
			CTLogger logger= LoggingManager.getLogger(getClass());
			throw new IllegalArgumentException(logger.error(53));
		}
		this.name=name;
	}
	
	public String toString(){
		return this.name;
	}
	
	/* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		boolean ok= name!=null;
		out.writeBoolean(ok);
		if (ok)
			out.writeUTF(name);
		ok= level!=null;
		out.writeBoolean(ok);
		if (ok)
			out.writeUTF(level);
	}
	
	/* (non-Javadoc)
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		boolean ok= in.readBoolean();
		if(ok)
			this.name= in.readUTF();
		ok= in.readBoolean();
		if(ok)
			this.level= in.readUTF();
	}
}
