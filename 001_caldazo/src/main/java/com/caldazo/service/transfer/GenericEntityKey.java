package com.caldazo.service.transfer;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.spi.transfer.EntityKey;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A key is identified by four components: entity type, session URN, server DN and primary key. The
 * three strings start as "default" and the primary key starts as null. equals and hashCode use all
 * four.
 */
public class GenericEntityKey implements EntityKey {


	// Default values for the key components that are not provided.
	static final String DEFAULT_SERVICE_SESSIONURN	= "default";
	static final String DEFAULT_SERVICE_ENTITYTYPE	= "default";
	static final String DEFAULT_SERVICE_SERVERDN 	= "default";
	
	private static final String KEY_PERSIST_PK_SUFFIX = "_ID";
	private static final String KEY_PERSIST_OM_SUFFIX = "_OM";
	/**
	 * Taken from the PK suffix only; the static check below makes this length valid for the OM
	 * suffix too.
	 */
	private static final int  KEY_PERSIST_SUFFIX_LG= KEY_PERSIST_PK_SUFFIX.length();


	private static final CTLogger 			logger;

	
	
	static{

		// The component accessors cut one tail of this length and compare it with both suffixes,
		// so suffixes of unequal length could never both match.
		if(KEY_PERSIST_PK_SUFFIX.length() != KEY_PERSIST_OM_SUFFIX.length()){
			throw new Error("GenericEntityKey persistence suffixes must have the same length.");
		}

		logger	= LoggingManager.getLogger(GenericEntityKey.class);
	}
	
	
	

	

	/*
	 * The following fields are the components identifying the entity
	 * designated by this EntityKey.
	 */
	private String entityType=DEFAULT_SERVICE_ENTITYTYPE;
	private String sessionURN=DEFAULT_SERVICE_SESSIONURN;
	private String serverDN	 =DEFAULT_SERVICE_SERVERDN;
	private Object primaryKey=null;


	public String getEntityType() {
		return entityType;
	}


	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}


	public String getSessionURN() {
		return sessionURN;
	}


	public void setSessionURN(String sessionURN) {
		this.sessionURN = sessionURN;
	}


	public String getServerDN() {
		return serverDN;
	}


	public void setServerDN(String serverDN) {
		this.serverDN = serverDN;
	}


	public Object getPrimaryKey() {
		return primaryKey;
	}


	public void setPrimaryKey(Object primaryKey) {
		this.primaryKey = primaryKey;
	}


	
	/**
	 * Overrides the <code>clone</code> method to return a new instance of EntityKey
	 * that is a clone of this instance. For each data member of this class (which
	 * is also the case for extending classes), the reference copied is the same as the one 
	 * of the original instance (no call to the <code>clone()</code> function of contained objects.
	 */
	public Object clone() {
		GenericEntityKey key=null;
		try {
			key=(GenericEntityKey) super.clone();
		} catch (CloneNotSupportedException ex) {
			logger.error(ex);
			// A clone failure is a programming error, so it is thrown as an Error and callers need
			// not catch a checked exception.
			throw new Error(ex);
		}

		// no primitive types, so no need to perform a "deep copy".
		key.setEntityType(entityType);
		key.setSessionURN(sessionURN);
		key.setServerDN(serverDN);
		key.setPrimaryKey(primaryKey);

		return key;
	}




	/**
	 * Overrides the equals function to be able to compare this instance to another one.
	 */
	public boolean equals(Object object){

		// Checks parameter is not null and implements EntityKey interface
		if(object == null || !(object instanceof EntityKey)){
			// Any EntityKey implementation is accepted, and it is compared only through its
			// getters.
			return false;
		}
		EntityKey key = (EntityKey) object;


		// Checks equality of references
		if (key == this) {
			return true;
		}

		// Checks equality of field members

		// Generate objects arrays with identical spaces as to make the arrays
		// comparable through a for loop
		Object[] targetArray = {
				key.getServerDN(), key.getSessionURN(), key.getEntityType(), key.getPrimaryKey()};
		// The component order matches hashCode.
		Object[] sourceArray = {
				this.getServerDN(), this.getSessionURN(), this.getEntityType(), this.getPrimaryKey()};

		// Compare
		for (int i = 0; i < targetArray.length; i++) {
			// Two nulls count as equal. A single null makes the keys unequal.
			if (targetArray[i] != null || sourceArray[i] != null) {
				if (targetArray[i] == null || sourceArray[i] == null ) {
					return false;
				} else if (!targetArray[i].equals(sourceArray[i])) {
					return false;
				}
			}
		}		

		return true;
	}


	/**
	 * Override the hashcode method to return a code representing the object 
	 */
	public int hashCode(){
		int hashCode = 0;

		// Create an array with identical order as equals method for convenience
		Object[] array = { this.getServerDN(), this.getSessionURN(), this.getEntityType(),
				this.getPrimaryKey() };

		// The hash is the sum of the component hashes, and null adds 0, so equal keys always give
		// equal sums. A key with all components null hashes to 0. Overflow wraps as int
		// arithmetic.
		for (int i = 0; i < array.length; i++) {
			if (array[i] != null) {
				hashCode += array[i].hashCode();
			}
		}

		return hashCode;
		
	}


	/**
	 * {@inheritDoc}
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// The write order entityType, sessionURN, serverDN, primaryKey must match readExternal
		// exactly.
		writeString(out	, this.entityType);
		writeString(out	, this.sessionURN);
		writeString(out	, this.serverDN	);
		writeObject(out	, this.primaryKey);

	}



	/**
	 * {@inheritDoc}
	 */
	public void readExternal(ObjectInput in) throws IOException {
		entityType	= readString(in);
		sessionURN	= readString(in);
		serverDN	= readString(in);
		primaryKey	=readObject(in);

	}
	
	
	/**
	 * Writes a <code>String</code> instance or null <code>String</code>.
	 *
	 *
	 * @param out		where to write to
	 * @param value		<code>String</code> or <code>null</code> to write.
	 * @throws IOException an IO Error occured.
	 */
	protected void writeString(ObjectOutput out, String value) throws IOException{
		// An int flag precedes each value: 0 for null, 1 for present. writeUTF throws if the
		// encoded string exceeds 65535 bytes.
		if(value == null){
			out.writeInt(0);
		} else {
			out.writeInt(1);
			out.writeUTF(value);
		}
	}

	/**
	 * Literally the opposite function of writeString for read and write to be symetric.
	 * 
	 * @see writeString
	 *
	 * @param in	where to read from
	 * @return		a <code>String</code> or null
	 * @throws IOException an IO Error occured.
	 */
	protected String readString(ObjectInput in) throws IOException{
		String value = null;
		// Any flag other than 1 is read as null.
		if(in.readInt() == 1){
			value = in.readUTF();  
		} 
		return value;
	}


	/**
	 * Writes an <code>Object</code> instance or <code>null</code>.
	 * 
	 * @param out	where to write
	 * @param value	<code>Object</code> or <code>null</code> to write.
	 * @throws IOException an IO Error occured.
	 * 
	 */
	protected void writeObject(ObjectOutput out, Object value) throws IOException{
		if(value == null){
			out.writeInt(0);
		} else {
			out.writeInt(1);
			out.writeObject(value);
		}
	}

	/**
	 * Literally the opposite function of writeObject for read and write to be symetric.
	 * 
	 * @see writeObject
	 * @param in where to read from.
	 * @return the read Object or <code>null</code>.
	 * @throws IOException an IO Error occured.
	 */
	protected Object readObject(ObjectInput in) throws IOException{
		Object value = null;

		if(in.readInt() == 1){
			try {
				value = in.readObject();
			} catch (ClassNotFoundException cnfe) {
				// An unknown class on the reading side is logged and fails the whole key.
				logger.error(41, cnfe);
				throw new IOException(cnfe.getMessage(), cnfe);
			}
		}
		return value;
	}
	
	
	/**
	 * The data member returned depends on the suffix. 
	 */
	public final Object getComponentValue(String dbFieldName) {

		// A null or empty name maps to the primary key.
		if(dbFieldName == null  || dbFieldName.length() == 0) return primaryKey;

		int dbFieldLg = dbFieldName.length();
		
		// Returns the right member depending on the suffix.
		if(dbFieldLg > KEY_PERSIST_SUFFIX_LG){

			String endDbField = (dbFieldName.substring(
					dbFieldName.length() - KEY_PERSIST_SUFFIX_LG, dbFieldName.length())).toUpperCase();

			if(endDbField.compareTo(KEY_PERSIST_PK_SUFFIX) == 0) return primaryKey;
			// The OM id is computed from this key, not stored in a field.
			if(endDbField.compareTo(KEY_PERSIST_OM_SUFFIX) == 0) return GenericOmServiceMapper.getOmServiceId(this);
		}
		// Default to the primary key.
		return primaryKey;
	}
	
	/**
	 * Sets the data member matching the suffix of the given field name; defaults to the primary key.
	 */
	public final void setComponentValue(String dbFieldName, Object attrValue) {

		if(dbFieldName == null  || dbFieldName.length() == 0){
			primaryKey = attrValue;
			return;
		}	
		
		int dbFieldLg = dbFieldName.length();
		
		if(dbFieldLg > KEY_PERSIST_SUFFIX_LG){
		

			String endDbField = (dbFieldName.substring(
					dbFieldName.length() - KEY_PERSIST_SUFFIX_LG, dbFieldName.length())).toUpperCase();

			if(endDbField.compareTo(KEY_PERSIST_PK_SUFFIX) == 0){
				
				primaryKey = attrValue;
				
			} else if(endDbField.compareTo(KEY_PERSIST_OM_SUFFIX) == 0){
				
				// Only a Number is looked up. When the lookup succeeds, the three string
				// components are replaced and the primary key is left unchanged.
				if(attrValue != null && attrValue instanceof Number){
	
					GenericOmServiceMapper.OmServiceData theServiceData = GenericOmServiceMapper.getOmServiceData((Number)attrValue);
	
					if(theServiceData != null){
						serverDN	= theServiceData.getServerDN();
						sessionURN	= theServiceData.getSessionURN();
						entityType	= theServiceData.getEntityType();
					} else {
						// This warning is emitted only when debug level 1 is on.
						if(logger.isDebug1On()){
							logger.warn(51, new Object[]{attrValue, dbFieldName});
						}
						
						// An unknown OM id is kept as the primary key.
						primaryKey = attrValue;
					}
				} else {
					primaryKey = attrValue;
				}
			} else {
				primaryKey = attrValue;
			}
		} else {
			primaryKey = attrValue;
		}

	}

	
	/**
	 * Returns the key components separated by ':'.
	 */
	public final String toString() {
		// Pre-allocate our StringBuffer to contain at least enough room for the data members and basic separators
		StringBuffer entityKeyStr = new StringBuffer(80);
		// Format is type:session:server:pk, e.g. "default:default:srv1:42". A null string
		// component appears as "null".
		entityKeyStr.append(entityType);
		entityKeyStr.append(':');
		entityKeyStr.append(sessionURN);
		entityKeyStr.append(':');
		entityKeyStr.append(serverDN);
		entityKeyStr.append(':');
		entityKeyStr.append(primaryKey == null ? "null primary key" : primaryKey.toString()); 
		return entityKeyStr.toString();
	}

}
