package com.caldazo.service.logging.descriptor;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * List of logger descriptors.
 */
public final class LoggerDescriptors implements Serializable, Externalizable {

	private static final long serialVersionUID = 1234501L;
	
	// State variables definition
	private HashMap descriptors = null;
	
	/**
	 * Default constructor. 
	 */
	public LoggerDescriptors(){
		super();
		this.descriptors= new HashMap();
	}

	/**
	 * @return Iterator.
	 */
	public Iterator iterator(){
		return this.descriptors.keySet().iterator();
	}

	/**
	 * @return <b>true</b> if the list is empty.
	 */
	public boolean isEmpty(){
		return this.descriptors.isEmpty();
	}
	
	// ************************************************************************
	// **** Operations definition
	// ************************************************************************
	
	/**
	 * Clears the list of logger decriptors.
	 */
	public void clear(){
		this.descriptors.clear();
	}
	
	/**
	 * Adds a logger descriptor.
	 * @param descriptor
	 * @throws IllegalArgumentException If the descriptor is null
	 */
	public void add(LoggerDescriptor descriptor) {
		if (descriptor==null){
			CTLogger logger= LoggingManager.getLogger(getClass());
			throw new IllegalArgumentException(logger.error(54));
		}
		this.descriptors.put(descriptor.getName(), descriptor);
	}
	
	/**
	 * Returns a logger descriptor.
	 * @param logger Name of the logger to retrieve its descriptor.
	 * @return <b>LoggerDescriptor</b>.
	 * @throws IllegalArgumentException If the provided logger name is null
	 */
	public LoggerDescriptor get(String logger){
		if (logger==null){
			CTLogger category= LoggingManager.getLogger(getClass());
			throw new IllegalArgumentException(category.error(55));
		}
		return (LoggerDescriptor)this.descriptors.get(logger);
	}

	/**
	 * Removes a logger descriptor.
	 * @param logger Name of the Logger to remove.
	 * @return Removed description.
	 * @throws IllegalArgumentException If the provided logger name is null
	 */
	public LoggerDescriptor remove(String logger){
		if (logger==null){
			CTLogger category= LoggingManager.getLogger(getClass());
			throw new IllegalArgumentException(category.error(56));
		}
		return (LoggerDescriptor)this.descriptors.remove(logger);
	}
	
	/**
	 * @param logger Logger name.
	 * @return <b>true</b> if the Logger name exist on the descriptors list.
	 */
	public boolean contains(String logger){
		boolean result= this.descriptors.get(logger)!=null;
		return result;
	}

	
	public String toString(){
		return this.descriptors.toString(); 
	}
	
	// ************************************************************************
	// **** Implement Externalizable Interface
	// ************************************************************************
	public void writeExternal(ObjectOutput out) throws IOException{
		int size= this.descriptors.size();
		out.writeInt(size);
		Iterator iterator= this.descriptors.values().iterator();
		while (iterator.hasNext()){
			out.writeObject(iterator.next());
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		int size= in.readInt();
		this.descriptors.clear();
		for (int i= 0; i < size; i++){
			Object obj= in.readObject();
			if (obj instanceof LoggerDescriptor){
				LoggerDescriptor desc= (LoggerDescriptor) obj;
				this.descriptors.put(desc.getName(), desc);
			}
		}
	}
}
