/*
 * Holds an entity key and a last-update version number, and writes them in Externalizable form.
 * Each new instance starts with a key from a shared factory, so it carries this server's DN.
 * writeExternal writes the key's class name, then the key's own fields, then the version as a
 * long. readExternal reads them back in that same order, recreating the key from its class name
 * before the key reads its fields.
 */
package com.caldazo.service.transfer;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.ServerDN;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.util.AbstractExternalizable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GenericEntityValue extends AbstractExternalizable implements EntityValue {

	/**
	 * Default Serial UID.
	 */private final static long serialVersionUID = 5103366341939738398L;
	
	private static final CTLogger LOGGER = LoggingManager.getLogger(GenericEntityValue.class);
	
    /**
     * Built once when the class loads, so every default key gets the server DN that ServerDN
     * returned at that moment.
     */
    private static final GenericEntityKeyFactory keyFactory = new GenericEntityKeyFactory(ServerDN.getServerDN());
	
    
	/**
	 * Each instance gets its own fresh key; merge, setEntityKey or readExternal can replace it.
	 */
	private EntityKey entityKey = keyFactory.makeEntityKey();
	private long versionNumber = 0;

	/**
	 * Default constructor.
	 */
	public GenericEntityValue(){
		super();
		
	}
	

	/**
	 * {@inheritDoc}.
	 */
	public final EntityKey getEntityKey() {
		return entityKey;
	}

	/**
	 * {@inheritDoc}.
	 */
	public final void setEntityKey(EntityKey entityKey) {
		this.entityKey = entityKey;
	}

	
	/**
	 * {@inheritDoc}.
	 */
	public void merge(EntityValue mergeInstance) {
		// The other value's key reference is shared, not copied, so later changes to that key show
		// up in both values.
		entityKey = mergeInstance.getEntityKey();
		versionNumber=mergeInstance.getLastUpdateVersionNumber();
	}

	/**
	 * {@inheritDoc}.
	 */
	public final long getLastUpdateVersionNumber() {
		return versionNumber;
	}

	
	/**
	 * {@inheritDoc}.
	 */
	public final void setLastUpdateVersionNumber(long versionNumber) {
		this.versionNumber=versionNumber;
	}
	
	
	/**
	 * Implements the clone pattern.
	 * @return a copy of this object.
	 */
	public Object clone(){
		try {
			String entityValueClassname = this.getClass().getName();
			// Creating the runtime class through its public no-argument constructor keeps a
			// subclass's type. Only the key reference and the version are copied. Any failure is
			// logged and gives null.
			GenericEntityValue value = (GenericEntityValue)Class.forName(entityValueClassname).getConstructor().newInstance();
			value.setEntityKey(this.getEntityKey());
			value.setLastUpdateVersionNumber(this.getLastUpdateVersionNumber());
			return value;
		} catch (Exception e) {
			LOGGER.error(42, e);
			return null;
		}
	}
	
	/**
	 * Writes the key class name and content, then the version number.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		
		if(entityKey == null){
			writeObject(out, null);
		} else {
			// The cast below means only GenericEntityKey or its subclasses can be written here.
			writeString(out, entityKey.getClass().getName());
			((GenericEntityKey)entityKey).writeExternal(out);
		}
		
		out.writeLong(versionNumber);
		
	}

	/**
	 * Reads back what <code>writeExternal</code> wrote.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		String classname = readString(in);
		
		
		// A null class name reads as no key, and the key already held (the default one on a fresh
		// instance) is kept.
		if(classname != null){
			try {
				// Loads the class without initializing it and checks it is an EntityKey before
				// creating it through its no-argument constructor. Any failure comes out as
				// ClassNotFoundException.
				Class clazz = Class.forName(classname, false, GenericEntityValue.class.getClassLoader());
				if(!EntityKey.class.isAssignableFrom(clazz)){
					throw new ClassNotFoundException(classname + " is not an EntityKey implementation");
				}
				entityKey = (EntityKey)clazz.newInstance();
			} catch (Exception e) {
				LOGGER.error(e);
				throw new ClassNotFoundException(e.toString());
			} 
			// Outside the try, so an IOException from the key's own fields propagates as is.
			entityKey.readExternal(in);
		}
		versionNumber=in.readLong();
	}
	
}
