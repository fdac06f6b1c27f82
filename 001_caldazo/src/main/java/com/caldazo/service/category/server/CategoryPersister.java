package com.caldazo.service.category.server;

import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.config.Configuration;
import com.caldazo.db.persist.session.PersistentIterator;
import com.caldazo.db.persist.session.SessionException;
import com.caldazo.db.persist.session.persistent.PersistentSession;
import com.caldazo.db.persist.session.persistent.PersistentSessionFactory;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.category.CategoryDeleteException;
import com.caldazo.service.category.CategoryExistException;
import com.caldazo.service.category.CategoryManagementException;
import com.caldazo.service.category.spi.session.CategoryManagementRemote;
import com.caldazo.service.category.spi.transfer.Category;
import com.caldazo.service.category.transfer.CategoryValue;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.transfer.GenericEntityKey;
import com.caldazo.service.transfer.GenericEntityKeyFactory;
import com.caldazo.transaction.common.Transaction;
import com.caldazo.transaction.common.TransactionException;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Persists categories through one PersistentSession and fires a category event only after a
 * create, update or delete commits. Top-level categories are stored with parent key -1.
 */
public final class CategoryPersister {
    /**
     * PersistentSession instance
     */
    private PersistentSession session = null;

    /**
     * Entity key factory
     */
    private GenericEntityKeyFactory keyFactory = null;
    private CategoryManagementRemote remote = null;
    private CategoryEventServer eventServer = null;
    private CTLogger log = LoggingManager
                                    .getLogger(CategoryPersister.class);

    // Debugging variables
    public static int openCount = 0;
    public static int closeCount = 0;

    /**
     * Opens the persistence session before contacting the remote; getSession throws Error, not
     * this checked exception, if the configuration files cannot be loaded.
     */
    public CategoryPersister(CategoryManagementRemote remote)
				throws CategoryManagementException {
	getSession();
	this.remote = remote;

	// Tell category vos what server created them
	try {
	    keyFactory =
		new GenericEntityKeyFactory(this.remote.getServerDN());
	} catch(RemoteException re) {
	    String text = log.error(6, re);
	    session.close();
	    throw new CategoryManagementException(text, re);
        }

	eventServer	= CategoryEventServer.getCategoryEventServer();
    }

    /**
     * @param category the Category value object to create
     *
     * @return the added category
     *
     * @exception CategoryManagementException for all runtime errors, see actual message for more details
     *
     * @exception CategoryExistException if the category already exists
     *
     */
    public final Category saveCategory(Category category)
			throws CategoryManagementException {
	String text;
	// Uniqueness is by name within one container; a null container counts as the root, parent -1.
	if (category == null) {
	    text = log.error(14);
	    throw new CategoryManagementException(text);
	} else if(getCategory(category.getName(), category.getContainer()) != null) {
	    text = log.error(5, new Object[] { category.getName() });
	    throw new CategoryExistException(text);
	}
	// save throws on failure, so the create event is fired only for a committed category.
	save(category);
	if (log.isDebug1On())
	    log.debug1("Added category: " + category.getName());
	eventServer.fireCreate(category);
	return category;
    }

    /**
     * Retrieves category by entity key.
     * @param categoryId The entity key to the category.
     *
     * @return Category matching the given key. If no match found, returns null.
    
     * @exception CategoryManagementException on any kind of runtime exception resulting in failure in getting the category from persistent storage
     *
     */
    public final Category getCategory(EntityKey categoryId)
			throws CategoryManagementException {
	if (categoryId == null) {
	    String text = log.error(15);
	    throw new CategoryManagementException(text);
	}
	// Lookup is by primary key only; a null primary key is rejected inside getCategoryByPKUID.
	// Returns null when nothing matches.
	return getCategoryByPKUID(categoryId.getPrimaryKey());
    }

    /**
     * @param category the Category instance to delete
     *
     * @exception CategoryManagementException on any kind of runtime exception resulting in failure in deleting the category from persistent storage
     *
     */
    public final void deleteCategory(Category category)
			throws CategoryManagementException {
	String text;
	if (category == null) {
	    text = log.error(14);
	    throw new CategoryManagementException(text);
	}
        if (log.isDebug1On())
            log.debug1("Removing by category: " + category.getName());

	// Only childless categories can be deleted; children are counted by the CHILD_COUNT query on
	// this category's primary key.
	int count = getChildCount(category);
	if (count > 0) {
	    text = log.error(8);
	    throw new CategoryDeleteException(text);
	}
	// The delete event fires only after the delete commits, because removeCategoryFromDB throws on
	// any failure.
	removeCategoryFromDB(category);
	eventServer.fireDelete(category);
    }

    /**
     * Updates category with the changes pointed by <code>category</code>.
     * @param category The category to update (should be in persisted state).
     *
     * @return Category containing same data than <code>category</code> param.
    
     * @exception CategoryManagementException if update operation fails
     *
     */
    public final Category updateCategory(Category category)
			throws CategoryManagementException {
	String text;
	if (category == null) {
	    text = log.error(14);
	    throw new CategoryManagementException(text);
	}
        EntityKey theKey = (category != null) ? category.getEntityKey() : null;
	// A category without a key is logged and returned unchanged instead of rejected; nothing is
	// saved and no event fires.
	if (theKey == null) {
	    log.error(new Exception("Unable to update category " + category + ", no valid key is supplied"));
	    return category;
	}
        // Another category with the same name in the same container blocks the update; finding the
        // category itself by its own key is allowed.
        Category existing = getCategory(category.getName(), category.getContainer());		
        if (existing != null && !existing.getEntityKey().equals(category.getEntityKey())) {
	    text = log.error(5, new Object[] { category.getName() });
	    throw new CategoryManagementException(text);
	}
        if (log.isDebug4On())
            log.debug4("Updating by category: " + category.getName() + 
                       ", " + theKey);
	save(category);
	eventServer.fireUpdate(category);
        return category;
    }


    /**
     * @param category the Category instance to save
     *
     * @exception CategoryManagementException on any kind of runtime exception resulting in failure in saving the category to persistent storage
     *
     */
    private final void save(Category category)
			throws CategoryManagementException {
	String text;
	if (category == null) {
	    text = log.error(14);
	    throw new CategoryManagementException(text);
	}

        if (session == null) {
	    text = log.error(3);
	    throw new CategoryManagementException(text);
	}
	// Assumes every Category passed in is a CategoryValue; any other implementation throws
	// ClassCastException here.
	CategoryValue cat = (CategoryValue)category;

	Transaction transaction = null;
        long startTime = System.currentTimeMillis();
        try {
            transaction = session.beginTransaction();
            // A pkuid of -1 marks a category never stored; it gets a new row, and its key receives
            // the generated id.
            if(cat.getPkuid() == -1L) {
                GenericEntityKey genericEntityKey = (GenericEntityKey)
		    cat.getEntityKey();
                genericEntityKey.setEntityType("Category");
                genericEntityKey.setSessionURN("Category");
                if (log.isDebug4On())
                    log.debug4("Calling save");
		// Top-level categories get a root container key
		if (cat.getContainer() == null || cat.getContainer().getPrimaryKey() == null) {
		    GenericEntityKey rootRefKey = (GenericEntityKey)
				keyFactory.makeEntityKey();
		    // -1 is the parent value the finder queries use for the root, matching getCategory's
		    // default for a missing container.
		    rootRefKey.setPrimaryKey(new Long(-1L));
		    rootRefKey.setEntityType("Category");
		    rootRefKey.setSessionURN("Category");
		    cat.setContainer(rootRefKey);
		}
                long pkuid = session.save(cat);
                genericEntityKey = (GenericEntityKey)cat.getEntityKey();
                // The generated primary key is written into the entity key so callers see the
                // stored id, e.g. pkuid 42 gives key 42.
                genericEntityKey.setPrimaryKey(new Long(pkuid));
            } else {
                if (log.isDebug4On())
                    log.debug4("Calling save or update");
                session.saveOrUpdate(cat);
	    }
            transaction.commit();
        } catch(PersistenceException pe) {
	    // A rollback failure is only logged; the original persistence error is the one thrown.
	    text = log.error(9, pe);
            try {
                if (transaction != null)
                    transaction.rollback();
                if (log.isDebug4On())
		    log.debug4("Rolled back transaction");
            } catch(TransactionException te) {
		log.error(10, te);
            }
	    throw new CategoryManagementException(text, pe);
        } catch(TransactionException te) {
	    text = log.error(9, te);
            try {
                if (transaction != null)
                    transaction.rollback();
                if (log.isDebug4On())
		    log.debug4("Rolled back transaction");
            } catch(TransactionException tex) {
		log.error(20, tex);
            }
	    throw new CategoryManagementException(text, te);
        }

        // Timing is logged only at debug4; the interval includes the commit.
        if (log.isDebug4On()) {
            long endTime = System.currentTimeMillis();
            if (log.isDebug4On())
                log.debug4("Save took: " + (endTime - startTime));
        }
    }

    /**
     * Retrieves category by name and container.
     * @param name The category name to lookup
     *
     * @param container a valid key to the category's container
     *
     * @return A category object of type <code>Category</code>.
     *
     * @exception CategoryManagementException for any exceptions
     *
     */
    public final Category getCategory(String name, EntityKey container)
				throws CategoryManagementException {
	String text;
	if (name == null) {
	    text = log.error(16);
	    throw new CategoryManagementException(text);
	}

        if (session == null) {
	   text = log.error(3);
	   throw new CategoryManagementException(text);
        }

	Object parentPkuid = null;
	// A missing container or container key means the root, matched by parent -1, the same value
	// save stores for top-level categories.
	if (container == null || container.getPrimaryKey() == null)
	   parentPkuid = new Long(-1L);
	else
           parentPkuid = container.getPrimaryKey();
        Category category = null;
        PersistentIterator iterator = null;

	if (log.isDebug4On())
	    log.debug4("Name: " + name + ", Parent: " + parentPkuid);
        try {
            iterator = session.findPersistents(CategoryValue.class,
					    "FIND_BY_NAME_AND_PARENT",
					    new Object[] {name, parentPkuid});
            // Only the first match is read; saveCategory and updateCategory keep name plus parent
            // unique.
            Object[] result = iterator.getNext(1);
            if(result.length > 0) {
                category = (Category)result[0];
            } else if (log.isDebug1On()) {
		log.debug1("No categories found.");
            }
        } catch(PersistenceException pe) {
	    text = log.error(13, new Object[] { name }, pe);
	    if(iterator != null) {
		iterator.release();
            }
	    throw new CategoryManagementException(text, pe);
        } finally {
            if (iterator != null)
                iterator.release();
        }
        // Returns null when no category matches.
        return category;
    }
	
    /**
     * Method is expected to do the persisting "remove" part.
     * @param category Category to be removed from persistent storage and database.
     *
     * @exception CategoryManagementException on any kind of runtime exception resulting in failure in removing the category from persistent storage
     *
     */
    private void removeCategoryFromDB(Category category)
			throws CategoryManagementException {
	String text;
	if (category == null) {
	    text = log.error(14);
	    throw new CategoryManagementException(text);
	}
        if (session == null) {
	   text = log.error(3);
	   throw new CategoryManagementException(text);
	}

        Transaction transaction = null;
        try {
            transaction = session.beginTransaction();
            // Delete and commit share one transaction; any failure triggers a rollback, and the
            // error is rethrown wrapped.
            session.delete(category);
            transaction.commit();
        } catch(PersistenceException pe) {
	    text = log.error(4, new Object[] {category.toString()}, pe);
            try {
                if (transaction != null)
                    transaction.rollback();
	    } catch(TransactionException te) {
		log.error(10, te);
            }
	    throw new CategoryManagementException(text, pe);
        } catch(TransactionException te) {
	    text = log.error(4, new Object[] {category.toString()}, te);
            try {
                if (transaction != null)
                    transaction.rollback();
	    } catch(TransactionException tex) {
		log.error(10, tex);
            }
	    throw new CategoryManagementException(text, te);
        }
	return;
    }

    /**
     * Method for retrieving the category from persistent storage identified by pkuid.
     * @param pkuid primary key in persistent storage used to uniquely identify a category
     *
     * @return Category instance or null if category not found
     *
     * @exception CategoryManagementException if an exception occurs
     *
     */
    private Category getCategoryByPKUID(Object pkuid)
			throws CategoryManagementException {
	String text;
	if (pkuid == null) {
	    text = log.error(18);
	    throw new CategoryManagementException(text);
	}

        if (session == null) {
	   text = log.error(3);
	   throw new CategoryManagementException(text);
	}
        Category category = null;
        PersistentIterator iterator = null;
        try {
            iterator = session.findPersistents(CategoryValue.class,
					       "FIND_BY_PKUID",
					       new Object[] { pkuid });
	    // openCount increments only when debug4 is on, because the increment sits inside the log
	    // call.
	    if (log.isDebug4On())
		log.debug4("Open count: " + openCount++);
            Object[] result = iterator.getNext(1);
            if(result.length > 0) {
                category = (Category)result[0];
            } else if (log.isDebug1On()) {
		log.debug1("No categories found.");
            }
        } catch(PersistenceException pe) {
	    text = log.error(11, pe);
            if(iterator != null) {
                iterator.release();
		if (log.isDebug4On())
		    log.debug4("Close count: " + closeCount++);
		iterator = null;
            }
	    throw new CategoryManagementException(text, pe);
        } finally {
            if (iterator != null) {
                iterator.release();
	        if (log.isDebug4On())
		    log.debug4("Close count: " + closeCount++);
            }
	}
        // Returns null when no category has this primary key.
        return category;
    }

    /**
     * Returns all categories which have <code>categoryName</code> as their name.
     * @param categoryName a string containing the name to find category(s) with
     *
     * @return iterator over the matching <code>Category</code> instances
     *
     * @exception CategoryManagementException if any exception occured
     *
     */
    public final PersistentIterator getCategories(String categoryName)
			throws CategoryManagementException {
	String text;
	if (categoryName == null) {
	    text = log.error(19);
	    throw new CategoryManagementException(text);
	}
        if (session == null) {
	   text = log.error(3);
	   throw new CategoryManagementException(text);
	}
        try {
            // The iterator is returned open; the caller must release it.
            PersistentIterator iterator = session.findPersistents(CategoryValue.class,
		"FIND_BY_NAME", new Object[] { categoryName });
            return iterator;	
        } catch(PersistenceException pe) {
	    text = log.error(11, pe);
	    throw new CategoryManagementException(text, pe);
        }
    }

    /**
     * Returns categories which are childen of given category.
     * @param category target category to query children for
     *
     * @return iterator over the children of this category
     *
     * @exception CategoryManagementException if any exception occurs
     *
     */
    public final PersistentIterator getChildren(Category category)
				throws CategoryManagementException {
	String text;
	if (category == null) {
	    text = log.error(14);
	    throw new CategoryManagementException(text);
	}

        if (log.isDebug1On())
            log.debug1("Getting children for category: " + category.getName());

        if (session == null) {
	   text = log.error(3);
	   throw new CategoryManagementException(text);
	}

        EntityKey catReference = category.getEntityKey();
        try {
            // The iterator is returned open; the caller must release it.
            PersistentIterator iterator = session.findPersistents(CategoryValue.class,
	        "FIND_CHILDREN",
		new Object[] { catReference.getPrimaryKey() });
            return iterator;	
        } catch(PersistenceException pe) {
	    text = log.error(11, pe);
	    throw new CategoryManagementException(text, pe);
        }
    } // getChildren

    /**
     * Returns the names of all children of the given category, keyed by
     * primary key.
     */
    public final Map<Object,String> getAllChildrenNames(Category category) 
        throws CategoryManagementException {
        String               text;
        PersistentIterator   iterator;
        Map<Object,String>   result;
        Object[]             children;
        CategoryValue        eltCategory;
        int                  nbCat;
        EntityKey            catReference;
        
        // An empty map is returned when the category has no children.
        result = new HashMap<Object,String>();
        iterator = null;

	if (category == null) {
	    text = log.error(14);
	    throw new CategoryManagementException(text);
	}

        if (log.isDebug1On())
            log.debug1("Getting all children for category: " + category.getName());

        if (session == null) {
	   text = log.error(3);
	   throw new CategoryManagementException(text);
	}

        catReference = category.getEntityKey();
        try {
            // Results are read in batches of 200 until a null or empty batch; the finally block
            // always releases the iterator.
            iterator = session.findPersistents(CategoryValue.class,
		 "FIND_ALL_CHILDREN",
		 new Object[] { catReference.getPrimaryKey() });
            children = iterator.getNext(200);
            while((children != null) && (children.length > 0)) {
                for(nbCat=0; nbCat < children.length; nbCat++) {
                    eltCategory = (CategoryValue)children[nbCat];
                    // Keyed by primary key, so children with the same name are all kept.
                    result.put(eltCategory.getEntityKey().getPrimaryKey(),
                               eltCategory.getName());
                }
                children = iterator.getNext(200);
            }
        } catch(PersistenceException pe) {
	    text = log.error(11, pe);
	    throw new CategoryManagementException(text, pe);
        } finally {
            if (iterator != null)
                iterator.release();
        }
        return(result);
    } // getAllChildrenNames

    /**
     * Return the total number of children of a category.
     * @param category The Category instance to count children of
     *
     * @return the category's child count
     *
     * @exception CategoryManagementException if any runtime exception occurs
     *
     */
    private int getChildCount(Category category)
			throws CategoryManagementException {
	String text;
	if (category == null) {
	    text = log.error(14);
	    throw new CategoryManagementException(text);
	}

        if (session == null) {
	   text = log.error(1);
	   throw new CategoryManagementException(text);
	}

	if (log.isDebug1On())
	    log.debug1("Getting category child count");
	ResultSet rs = null;
	int count = 0;
	// Throws NullPointerException if the category has no entity key.
	Object[] params = { category.getEntityKey().getPrimaryKey() };
	try {
	    rs = session.find(CategoryValue.class, "CHILD_COUNT",
				params);
	    int countCol = 0;
	    // With no row, the count stays zero, so deletion is allowed.
	    if (rs.next()) {
		// The CHILD_COUNT query must return a column named COUNT, or findColumn throws
		// SQLException.
		countCol = rs.findColumn("COUNT");
		count = rs.getInt(countCol);
	    }
	    // Closed here on success; the catch blocks close it on failure.
	    rs.close();
	    return count;
	} catch(PersistenceException pe) {
	    text = log.error(8, pe);
	    if (rs != null) {
		try {
		    rs.close();
		} catch(SQLException sqle) {
		    log.error(18, sqle);
		}
	    }
	    throw new CategoryManagementException(text, pe);
	} catch(SQLException sqle) {
	    text = log.error(8, sqle);
	    if (rs != null) {
		try {
		    rs.close();
		} catch(SQLException sqlex) {
		    log.error(18, sqlex);
		}
	    }
	    throw new CategoryManagementException(text, sqle);
	}
    }

    /**
     * Obtain a session to the persistence API.
     *
     * @exception CategoryManagementException if there is a problem
     *
     */
    private void getSession() throws CategoryManagementException {
	// Reuses an existing session, so repeated calls open only one.
	if (session != null)
	    return;
	String[] params = new String[] {
	  "resources/service/category/session/categoryPreparedPeerSession.xml",
	  "resources/service/category/mapping/categoryMapping.xml" };

	Configuration configuration = null;
	try {
	    // A configuration failure throws Error, not CategoryManagementException, so it escapes
	    // callers' checked handlers.
	    configuration = new Configuration(params[0], params[1]);
	} catch (Exception e) {
	    String text = log.error(12, params,
				    e);
	    throw new Error(text, e);
	}
	PersistentSessionFactory sesFactory = 
	    configuration.buildPersistentSessionFactory();
	try {
	    // Session creation failure is reported as a checked CategoryManagementException.
	    session = sesFactory.makeSession();
	} catch(SessionException se) {
	    String text = log.error(13,
					params, se);
	    throw new CategoryManagementException(text, se);
	}
    }

    /**
     * Shut down the event server and close the persistence session.
     *
     */
    public final void closeSession() {
        // Shuts down the JVM-wide event server singleton shared by all persisters, not just this
        // one.
        CategoryEventServer.getCategoryEventServer().shutdown();
	// The session is closed but not cleared, so getSession will not reopen it.
	if (session != null)
	    session.close();
    }
}
