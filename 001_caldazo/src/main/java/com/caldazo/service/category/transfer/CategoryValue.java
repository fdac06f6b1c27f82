package com.caldazo.service.category.transfer;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.category.spi.session.CategoryManagementLocal;
import com.caldazo.service.category.spi.transfer.Category;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.transfer.GenericEntityKey;
import com.caldazo.service.transfer.GenericEntityKeyFactory;
import com.caldazo.service.transfer.GenericEntityValue;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Category value identified either by an assigned pkuid or by container plus case-insensitive
 * name.
 */
public class CategoryValue extends GenericEntityValue implements Externalizable, Category{

    static final long serialVersionUID = -122712626315303L;

    /**
     * Same value as CategoryManagementLocal.ROOT_ID; both must agree for root keys to match.
     */
    private static long ROOT_KEY = -1;

	private EntityKey container = null;
	/**
	 * -1 means no pkuid assigned yet; equals and hashCode treat it specially.
	 */
	private long pkuid = -1;
	private String name = null;
    private final CTLogger log = LoggingManager.getLogger(CategoryValue.class);

    private final static int MAXNAMELENGTH = 128;

	private final GenericEntityKeyFactory keyFactory = new GenericEntityKeyFactory(CategoryManagementLocal.SESSION_DN);
	/**
	 * Empty constructor.
	 */
	public CategoryValue() {
		// The no-arg constructor gives a fresh factory key as container, not the root key, and
		// leaves name null.
		setEntityKey(keyFactory.makeEntityKey());
		
		setContainer(keyFactory.makeEntityKey());
	}

	/**
	 * Constructor.
	 *
	 */
	public CategoryValue(String categoryName, EntityKey containerId) {
        setName(categoryName);
        setContainer(containerId);

		setEntityKey(keyFactory.makeEntityKey());
	}

	/**
	 * @return the Name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param categoryName the Name to set
	 */
	public void setName( String categoryName ) {
        // Only null and empty names are rejected; whitespace-only names pass here, unlike
        // CategoryDraft.
        if (categoryName == null || categoryName.length() == 0) {
            String theMsg = log.error(20);
            throw new IllegalArgumentException(theMsg);
        } else if (categoryName.length() > MAXNAMELENGTH) {
            String theMsg = log.error(21, new Object[] {new Integer(categoryName.length()), new Integer(MAXNAMELENGTH)});
            throw new IllegalArgumentException(theMsg);
        }
        name = categoryName;
	}

	/**
	 * @return the ContainerId
	 */
	public EntityKey getContainer() {
		return container;
	}

	/**
	 * @param newContainerId the ContainerId to set; <code>null</code> selects the root category
	 */
	public void setContainer(EntityKey newContainerId) {

		if (newContainerId == null){
			GenericEntityKey rootKey = (GenericEntityKey) keyFactory.makeEntityKey();
			rootKey.setSessionURN(CategoryManagementLocal.SESSION_URN);
			rootKey.setEntityType(CategoryManagementLocal.ENTITY_TYPE);
			rootKey.setPrimaryKey(new Long(ROOT_KEY));
			container = rootKey;

		} else{
			container = newContainerId;
		}
	}

	/**
	 * Read the state of this object from an input stream.
	 *
         * @param in                  The input stream from which to read this
         *                            object's state.
	 * @exception IOException  if the <code>in</code> threw it.
	 * @exception ClassNotFoundException
	 */
	public void readExternal( ObjectInput in ) throws java.io.IOException, ClassNotFoundException {
		// Order must mirror writeExternal: superclass state, pkuid, name, container.
		super.readExternal(in);
		pkuid = in.readLong();
		name = super.readString(in);
        container = (EntityKey) super.readObject(in);

	}

	/**
	 * Write the state of this object to an output stream.
	 *
         * @param out                 The output stream to which to write this
         *                            object's state.
	 * @exception IOException If the <tt>out</tt> failed.
	 */
	public void writeExternal( ObjectOutput out ) throws java.io.IOException {
		super.writeExternal(out);
		out.writeLong(pkuid);
		super.writeString(out, name);
        super.writeObject(out, container);
	}


    /**
     * Returns null for a no-arg instance; compareTo relies on this value.
     */
    public String toString() {

        return name;

    }

	/**
	 * @return the Pkuid
	 */
	public long getPkuid() {
		return pkuid;
	}

	/**
	 * @param newPkuid the Pkuid to set
	 */
	public void setPkuid(long newPkuid) {
		pkuid = newPkuid;
	}

    /**
     * Two assigned, equal pkuids mean equal; otherwise container and name decide, so "News" and
     * "news" under one container are equal.
     */
    public boolean equals(Object pObject) {
        if (this == pObject)
        return true;
        if (!(pObject instanceof CategoryValue))
        return false;
        CategoryValue key = (CategoryValue)pObject;
        //Same assigned (non default) pkuids mean the same category
        if ((pkuid != -1) && (key.pkuid != -1) && (pkuid == key.pkuid)) {
            return true;
        }
        //Otherwise compare container and name
        if (((container == null) && (key.container != null)) ||
            ((container != null) && (key.container == null))){
            return false;
        }
        if (((container == null) && (key.container == null))
                && (name.equalsIgnoreCase(key.name))) {
            return true;
        }else if ((container != null) && (container.equals(key.container) && name.equalsIgnoreCase(key.name))) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (pkuid != -1 && name == null) {
            // Folds the 64-bit pkuid into an int by XOR of its halves; pkuid 5 gives 5.
            return (int) (pkuid ^ (pkuid >>> 32));
        } else {
            // The hash comes from the case-folded name, matching equalsIgnoreCase; it fails with
            // a NullPointerException if name is null and no pkuid is assigned.
            int h = 0;
            for (int i = 0; i < name.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
            }
            return h;
        }

    }
    
    
	/**
	 * Return a copy of this category value.
	 */
	public Category makeCopy(){
		// The constructor re-validates the name, so copying an instance with a null name throws
		// IllegalArgumentException.
		CategoryValue value = new CategoryValue(this.name, this.container);
		value.setPkuid(this.pkuid);		
		// Replaces the fresh key the constructor assigned.
		value.setEntityKey(this.getEntityKey());	
		return value;
	}

	/**
	 * Case-sensitive by name, unlike equals; a non-Category argument throws ClassCastException.
	 */
	public int compareTo(Object arg0) {
		return this.toString().compareTo(((Category)arg0).getName());
	}


}
