package com.caldazo.service.category.transfer;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.category.spi.session.CategoryManagementLocal;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.transfer.GenericEntityKey;
import com.caldazo.service.transfer.GenericEntityKeyFactory;
import com.caldazo.util.AbstractExternalizable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A <tt>CategoryDraft</tt> holds the name and container of a category
 * that is about to be created.
 */
public class CategoryDraft extends AbstractExternalizable {

	/**
	 * Changing this id breaks reading drafts written with the old one.
	 */
	private static final long serialVersionUID = 3691034379052856115L;

	// data members
	private EntityKey container = null;
	private String name = null;
	private final GenericEntityKeyFactory keyFactory = new GenericEntityKeyFactory(CategoryManagementLocal.SESSION_DN);
	
    /**
     * Same 128-character limit as CategoryValue.
     */
    private final static int MAXNAMELENGTH = 128;

    private final CTLogger log = LoggingManager.getLogger(CategoryDraft.class);

	/**
	 * Empty constructor.
	 */
	public CategoryDraft() {
	}

	/**
	 * Constructor.
	 *
	 */
	public CategoryDraft(String categoryName, EntityKey containerId) {
        setName(categoryName);
        setContainer(containerId);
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
        // Rejects null, empty and whitespace-only names; "   " has length 3 but trims to 0.
        if (categoryName == null || categoryName.length() == 0
            || categoryName.trim().length() == 0) {
            String theMsg = log.error(22);
            throw new IllegalArgumentException(theMsg);
        } else if (categoryName.length() > MAXNAMELENGTH) {
            // Message receives the actual length and the limit, e.g. 130 and 128.
            String theMsg = log.error(23, new Object[] {new Integer(categoryName.length()), new Integer(MAXNAMELENGTH)});
            throw new IllegalArgumentException(theMsg);
        }

        name = categoryName;
	}

	/**
	 * @return the ContainerId
	 */
	public EntityKey getContainerId() {
		return container;
	}

	/**
	 * @param newContainerId the ContainerId to set; <code>null</code> selects the root category
	 */
	public void setContainer(EntityKey newContainerId) {

		// A null container becomes a key for ROOT_ID, so after this setter the container is never
		// null.
		if (newContainerId == null){
			GenericEntityKey rootKey = (GenericEntityKey) keyFactory.makeEntityKey();
			rootKey.setSessionURN(CategoryManagementLocal.SESSION_URN);
			rootKey.setEntityType(CategoryManagementLocal.ENTITY_TYPE);
			rootKey.setPrimaryKey(new Long(CategoryManagementLocal.ROOT_ID));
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

		// Read order must mirror writeExternal: name, a flag int, then the key only when the flag
		// is 1.
		name = readString(in);

		// Flag 0 leaves container null and does not apply the root default from setContainer.
		if(in.readInt() == 1){
			try{
				// The key is always rebuilt as a GenericEntityKey, whatever type was written.
				container = new GenericEntityKey();
				container.readExternal(in);
			}catch (Exception e){
				log.error(e);
				throw new IOException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Write the state of this object to an output stream.
	 *
         * @param out                 The output stream to which to write this
         *                            object's state.
	 * @exception IOException If the <tt>out</tt> failed.
	 */
	public void writeExternal( ObjectOutput out ) throws java.io.IOException {
		writeString(out, name);

		// Container is null only when the no-arg constructor was used and setContainer was never
		// called.
		if(container == null){
			out.writeInt(0);
		}else{
			out.writeInt(1);
			container.writeExternal(out);
		}
	}
}
