package com.caldazo.service.category.session;

import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.session.PersistentIterator;
import com.caldazo.jaas.spi.SecurityContext;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.category.CategoryManagementException;
import com.caldazo.service.category.server.CategoryPersister;
import com.caldazo.service.category.spi.session.CategoryManagementRemote;
import com.caldazo.service.category.spi.transfer.Category;
import com.caldazo.service.category.transfer.CategoryDraft;
import com.caldazo.service.category.transfer.CategoryValue;
import com.caldazo.service.category.transfer.CategoryValueIterator;
import com.caldazo.service.category.veto.Vetoer;
import com.caldazo.service.category.veto.VetoingException;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.util.FastTokenizer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements {@link
 * com.caldazo.service.category.spi.session.CategoryManagementRemote
 * CategoryManagementRemote} interface to provide category management services.
 *
 */
public class CategoryManagerRemote extends GenericSessionRemote implements CategoryManagementRemote {
  /**
   * Every public operation except ping and getCategoryDNs is synchronized on this instance, so one
   * session handles one call at a time. The DN cache is shared by all sessions.
   */
  private static final long serialVersionUID = 3258688797544821041L;
  
  /**
   * database persister for model data
   */
  private CategoryPersister persister = null;
  
  /**
   * ArrayList of category deletion vetoers
   */
  private ArrayList vetoers = new ArrayList();
  
  /**
   * Use cache to store category DNs.
   */
  private final CategoryCache dnCache = CategoryCache.getCache();
  
  /**
   * Constructor.
   *
   * @exception RemoteException RMI problems
   * @exception CategoryManagementException problems setting up the persister
   */
  public CategoryManagerRemote() throws RemoteException,
                                       CategoryManagementException {
    super("Category", "default");
    
    // set up our persister
    persister = new CategoryPersister (this);
  }
    
  
  /**
   * Creates a category.
   *
   * @param draftCategory the category to be created, and an entity within
   *        which the new category should be contained
   * @param securityContext the calling client's Security Context
   *
   * @return the newly created category
   *
   * @exception RemoteException system exception
   * @exception CategoryManagementException system exception
   */
  public synchronized Category createCategory(CategoryDraft draftCategory,
                                              SecurityContext securityContext)
         throws RemoteException, CategoryManagementException {
    if (getLogger(this).isDebug1On())
      getLogger(this).debug1 ("Creating " + draftCategory.getName()
                              + " with parent "
                              + draftCategory.getContainerId());
    
    // Only the name and container id are taken from the draft. The key of the returned category
    // comes from the persister.
    Category category = new CategoryValue( draftCategory.getName(), draftCategory.getContainerId());
    Category c = persister.saveCategory(category);
    
    return c;
  }

  
  /**
   * Deletes a category.
   *
   * @param category the category to be deleted
   * @param securityContext the calling client's Security Context
   *
   * @return null if there were no problems; an array of objects if
   *         deletion could not take place
   *
   * @exception RemoteException system exception
   * @exception CategoryManagementException system exception
   */
  public synchronized Object [] deleteCategory(Category category,
                                               SecurityContext securityContext)
         throws RemoteException, CategoryManagementException {
    // Vetoers are asked before anything changes. Any object they return aborts the delete and goes
    // back to the caller.
    Object [] objects = canDelete (category);
    
    if (objects != null)
      return objects;

    // The cached DN goes before the row does. If the delete then fails, the entry is only a cache
    // miss and is rebuilt from the persister.
    dnCache.remove(category.getEntityKey());
    persister.deleteCategory (category);
    
    return null;
  }

  
  /**
   * Updates a category.
   *
   * @param category the category to be updated
   * @param securityContext the calling client's Security Context
   *
   * @return the updated category
   *
   * @exception RemoteException system exception
   * @exception CategoryManagementException system exception
   */
  public synchronized Category updateCategory(Category category,
                                              SecurityContext securityContext)
         throws RemoteException, CategoryManagementException {
    // Name or container may change, and with them the DNs of all categories below this one, so the
    // cached DNs are dropped first. The next getCategoryDN rebuilds each one.
    dnCache.clear();
    return persister.updateCategory(category);
  }

  
  /**
   * @param view
   * @param securityContext
   * @return Category
   * @throws RemoteException
   * @throws CategoryManagementException 
   */
  public synchronized Category getRootCategory(String view, SecurityContext securityContext)
  throws RemoteException, CategoryManagementException {
    Category category = null;
    
    // A root is a category with this name and a null parent key. createCategory re-enters this
    // instance's monitor, which Java allows for the thread that already holds it.
    category = persister.getCategory(view, null);
    if(category == null){
      CategoryDraft draft = new CategoryDraft(view, null);
      return createCategory(draft ,securityContext);
    }
    else
      return category;
  }
  
  
  /**
   * Gets a category by its key.
   *
   * @param categoryKey the key for the category to be retrieved
   * @param securityContext the calling client's Security Context
   *
   * @return the category, or null if not found
   *
   * @exception RemoteException system exception
   * @exception CategoryManagementException system exception
   */
  public synchronized Category getCategory(EntityKey categoryKey,
                                           SecurityContext securityContext)
         throws RemoteException, CategoryManagementException {
    return persister.getCategory(categoryKey);
  }

  
  /**
   * Gets the containees for a particular category.
   *
   * @param category the category to be searched
   * @param securityContext the calling client's Security Context
   *
   * @return an iterator of {@link
   *         com.caldazo.service.category.spi.transfer.Containee Containee}
   *         objects
   *
   * @exception RemoteException system exception
   * @exception CategoryManagementException system exception
   */
  public synchronized EntityValueIterator getContainees(Category category,
                                                        SecurityContext securityContext)
         throws RemoteException, CategoryManagementException {
    return new CategoryValueIterator (persister.getChildren(category));
  }


    /**
     * Gets all the containees within a parent category.
     *
     * @param parentCategory    The parent category from which to retrieve all the children names.
     * @param securityContext   The security context for this request
     * @return All the category names currently in use mapped to the corresponding primary key (id)
     * @throws RemoteException                    Thrown when an error occurs at the RMI level
     * @throws CategoryManagementException Thrown when an error occurs
     */
    public synchronized Map<Object, String> getAllChildrenNames(Category parentCategory, SecurityContext securityContext)
            throws RemoteException, CategoryManagementException
    {
        return persister.getAllChildrenNames(parentCategory);
    }

    
  /**
   * Creates a category session proxy both for the caller to be able to
   * create a new category session, and for this category session to
   * pass a remote proxy for itself when it needs to look up entity A
   * when performing commands on entity B (e.g., "contained by
   * entity A" types of things).
   *
   * @return a category session proxy
   *
   * @exception RemoteException RMI problems
   */
  @Override
  public synchronized Session makeProxy() throws RemoteException {
    try {
      if (getLogger(this).isDebug4On())
        getLogger(this).debug4("Creating proxy");
      
      // The proxy gets this object as its remote side, so proxy calls land back on these
      // synchronized methods.
      return new CategoryManagerLocal(getSessionURN(), this);
      
    } catch (OMIllegalArgumentException ome) {

      getLogger(this).error(1, ome);
      
      // If construction fails, the caller gets null instead of an exception and has to check for
      // it.
      return null;
    }
  }

  
  /**
   * Method to release the category management session.  The
   * {@link #removeReferences removeReferences()} method is not
   * called; clients should not assume they can continue to use the
   * session after invoking this.
   *
   * @exception RemoteException RMI problems
   */
  @Override
  public synchronized void release() throws RemoteException {
    // Only the persister session is closed. The object itself stays in place.
    persister.closeSession();
  }
  
  
  /**
   * Pings this category session, if it exists.
   *
   * @exception RemoteException RMI problems
   */
  @Override
  public void ping() throws RemoteException {
  }

    /*
     * Resolves a category by its slash-separated path of names.
     */
    public synchronized Category getCategory(String category, SecurityContext securityContext)
            throws RemoteException, CategoryManagementException
    {
        FastTokenizer tokenizer = new FastTokenizer("/");

        // For example, "a/b/c" gives ["a", "b", "c"]. The first name is looked up as a root, and
        // each later name is searched among the children of the previous match.
        ArrayList categoryNames = tokenizer.parse(category);

        Category current = null;
        current = persister.getCategory((String) categoryNames.get(0), null);

        boolean found = false;
        for (int i = 1; i < categoryNames.size(); i++) {
            //get the children of the current category
            PersistentIterator iter = persister.getChildren(current);
            if (iter == null) return null;
            Object[] objects = null;
            try {
                // Children are read in pages of 50. The break only leaves the current page, so the
                // remaining pages are still read and the iterator is fully drained before release.
                // If names repeat, the last match wins.
                objects = iter.getNext(50);
                found = false;
                while (objects != null && objects.length > 0) {
                    // A null slot ends the scan of that page.
                    for (int j=0; j<objects.length && objects[j]!=null; j++) {
                        String name = ((Category) objects[j]).getName();
                        if (name.equals(categoryNames.get(i))) {
                            current = (Category) objects[j];
                            found = true;
                            break;
                        }
                    }
                    objects = iter.getNext(50);
                }
                // The iterator is released whether or not a match was found. On
                // PersistenceException it is released in the catch.
                iter.release();
                if (!found) {
                    return null;
                }
            } catch (PersistenceException pe) {
                if (iter != null) iter.release();
                getLogger(this).error(pe);
                throw new CategoryManagementException(pe);
            }
        }
        return current;
    }

  public synchronized Category createOrResolveCategory(String categoryDN, SecurityContext securityContext)
	   throws RemoteException, CategoryManagementException {
          
    FastTokenizer tokenizer = new FastTokenizer("/");
    ArrayList categoryNames = tokenizer.parse(categoryDN);
    Category current = null;
    Category parent = null;
    EntityKey parentKey = null;
    for (int i = 0; i < categoryNames.size(); i++) {
      String name = (String) categoryNames.get(i);
      // A null parent key means a root lookup. Each found or created category's key becomes the
      // parent for the next name, and an empty path returns null.
      current = persister.getCategory(name, parentKey);
      if (current == null){
        CategoryDraft d = new CategoryDraft(name, parentKey);
        current = createCategory(d, null);
      }
      parentKey = current.getEntityKey();
    }
    
    return current;
  }

    /*
     * @see com.caldazo.service.category.spi.session.CategoryManagementRemote#getCategoryDN(com.caldazo.service.spi.transfer.EntityKey)
     */
    public synchronized String getCategoryDN(EntityKey categoryKey) throws CategoryManagementException, RemoteException {
        // A cache hit returns without touching the persister.
        String cached = dnCache.lookup(categoryKey);
        if (cached != null) return cached;

        Category category = getCategory(categoryKey, null);
        // A key of no category, e.g. a deleted one, has no DN.
        if (category == null) return null;

        // This walks up the container chain, prepending each parent's name. For c inside b inside
        // a, the result is "a/b/c". The walk stops at a container with a null primary key or at a
        // parent that cannot be found.
        EntityKey parent = category.getContainer();
        StringBuffer dn = new StringBuffer();
        dn.append(category.getName());
        while (parent.getPrimaryKey() != null) {
            Category parentCategory = getCategory(parent, null);
            if (parentCategory == null) break;
            dn.insert(0, parentCategory.getName() + "/");
            parent = parentCategory.getContainer();
        }

        // The DN is cached even when the walk stopped early at a missing parent.
        dnCache.add(categoryKey, dn.toString());
        return dn.toString();
    }

    /**
   * Allows a vetoer to be added.  Once added, the vetoer will be
   * called during category deletions to determine if the category
   * can be deleted.
   *
   * @param vetoer the vetoer
   *
   * @exception RemoteException RMI problems
   */
  public synchronized void addDeleteVetoer(Vetoer vetoer)
         throws RemoteException {
    if (vetoer == null) {
      getLogger(this).error(24);
      
      throw new IllegalArgumentException();
    }
    
    // The vetoers list has its own lock as well as the instance lock, because canDelete copies it
    // under that lock.
    synchronized (vetoers) {
      vetoers.add(vetoer);
    }
  }

  
  /**
   * Allows a vetoer to be removed.
   *
   * @param vetoer the vetoer
   *
   * @exception RemoteException RMI problems
   * @exception IllegalArgumentException bad parameter
   */
  public synchronized void removeDeleteVetoer(Vetoer vetoer)
         throws RemoteException {
    if (vetoer == null) {
      getLogger(this).error(24);
      
      throw new IllegalArgumentException();
    }
    
    synchronized (vetoers) {
      vetoers.remove(vetoer);
    }
  }

  
  /**
   * Determines if there are no vetoes to the proposed category
   * deletions.
   *
   * @param category the category to be deleted
   *
   * @return null if there's not reason not to perform the actual delete; 
   *         an array of objects if deletion should not be performed
   *
   * @exception CategoryManagementException system exception
   */
  private Object [] canDelete(Category category)
          throws CategoryManagementException {
    ArrayList list = null;
    CTLogger log = getLogger(this);
    
    /*
     * Deadlock Possibility -- start
     *
     * we shouldn't call into deathbars (or, even worse, call
     * another system service via a proxy), inside a synch block;
     * cloning the collection here and then synching when we do
     * need to modify just the collection is sufficient to avoid
     * a vector-modified-while-iterator-is-iterating-over-it
     */
    synchronized (vetoers) {
      // Vetoer callbacks may be remote calls. They run against this copy with the list unlocked,
      // so the list is never changed while it is being iterated.
      list = (ArrayList) vetoers.clone();
    }
    /*
     * Deadlock Possibility -- end
     */
    
    int size = list.size();
    int index = 0;
    Vetoer vetoer = null;
    String text = null;
    ArrayList objectList = new ArrayList();

    while (index < size) {
      vetoer = (Vetoer) list.get(index);
      EntityValueIterator iter = null;

      try {
	// A RemoteException or VetoingException from any vetoer aborts the whole check, and no later
	// vetoers are asked.
	iter = vetoer.canDelete(category);
      } catch (RemoteException re) {
	text = log.error(25, re);
      
	release (iter);
      
	throw new CategoryManagementException(text, re);
      } catch (VetoingException ve) {
	text = log.error(25, ve);
	
	release (iter);
	
	throw new CategoryManagementException(text, ve);
      }
      
      if (iter != null) {
	Object [] objects = null;
	int i = 0;
	
	try {
	  // Objects from all vetoers go into one list, read 50 at a time until a page is null or
	  // empty.
	  objects = iter.getNext(50);
	  
	  while (objects != null && objects.length > 0) {
	    for (i=0; i<objects.length; i++)
	      objectList.add(objects[i]);
	  
	    objects = iter.getNext(50);
	  }
	} catch (RemoteException re) {
	  text = log.error(26, re);

	  release (iter);
	
	  throw new CategoryManagementException(text, re);
	} catch (OMException ome) {
	  text = log.error(26, ome);
	  
	  release (iter);
	  
	  throw new CategoryManagementException(text, ome);
	}

	try {
	  // A failed release also aborts the delete, even though the objects were already collected.
	  iter.release();
	} catch (RemoteException re) {
	  text = log.error(27);
	
	  throw new CategoryManagementException(text, re);
	}
      }

      index++;
    }

    // Null means no vetoer objected, and deleteCategory then goes ahead.
    if (objectList.size() > 0) {
      Object [] objects = new Object [objectList.size()];
      objects = (Object []) objectList.toArray(objects);
      
      return objects;
    } else {
      return null;
    }
  }

  
  /**
   * Releases an entity value iterator.  Exceptions are trapped and
   * logged.
   *
   * @param iter the iterator to be released
   */
  private void release(EntityValueIterator iter) {
    // A null iterator is allowed so error paths can call this without checking. Release errors are
    // only logged, so the exception already in flight is the one that propagates.
    if (iter == null)
      return;

    try {
      iter.release();
    } catch (RemoteException re) {
      getLogger(this).error(28, re);
    }
  }

    /* (non-Javadoc)
     * @see com.caldazo.service.category.spi.session.CategoryManagementRemote#getCategoryDNs(com.caldazo.service.spi.transfer.EntityKey[])
     */
    public Map getCategoryDNs(EntityKey[] values) throws CategoryManagementException, RemoteException {
        // Each key is resolved through getCategoryDN and its cache, and a repeated key keeps a
        // single entry. Any exception, including runtime ones, comes back as
        // CategoryManagementException.
        try{
            Map keyToDNMapping = new HashMap();
            for(int i = 0; i < values.length; i++)
                keyToDNMapping.put(values[i], getCategoryDN(values[i]));
            return keyToDNMapping;
        }catch(Exception e){
            getLogger(this).error(e);
            throw new CategoryManagementException(e);
        }
    }
}
